/*
 * Thin wrapper over an ArrayList of Violation objects, offering add, indexed get, set and remove,
 * clear, and bulk append.
 */
package com.cytario.safedine.datastructures;

import java.util.ArrayList;

public class ViolationManager {

    private ArrayList<Violation> Violationlist;

    public ViolationManager()
    {
       Violationlist=new ArrayList<Violation>();

    }
    public int getSize()
    {
        return Violationlist.size();
    }
    public void addViolation(Violation obj)
    {
        Violationlist.add(obj);
    }
    public Violation getViolationAt(int index) {
        return Violationlist.get(index);
    }

    public void setViolationAt(int index,Violation obj)
    {
        Violationlist.set(index,obj);
    }
    /**
     * Later elements shift down by one, and an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public void removeViolationAt(int index)
    {
        Violationlist.remove(index) ;
    }

    /**
     * Returns the internal list itself rather than a copy, so callers can change this manager
     * through it.
     */
    public ArrayList<Violation> getViolationList()
    {
        return Violationlist;
    }
    public  void Clear()
    {
        Violationlist.clear();
    }

    /**
     * Appends every violation from the other manager after the existing ones, without copying the
     * objects.
     */
    public void addCollection(ViolationManager obj)
    {
        Violationlist.addAll(obj.getViolationList());
    }
}
