/*
 * Thin wrapper over an ArrayList of Inspection objects, offering add, indexed get, set and remove,
 * clear, and bulk append.
 */
package com.cytario.safedine.datastructures;

import java.util.ArrayList;

public class InspectionsManager {
    private ArrayList<Inspection> inspectionslist;

    public InspectionsManager()
    {
       inspectionslist=new ArrayList<Inspection>();

    }
    public int getSize()
    {
        return inspectionslist.size();
    }
    public void addInspection(Inspection obj)
    {
        inspectionslist.add(obj);
    }
    /**
     * Any index outside 0 to size-1 throws IndexOutOfBoundsException, as ArrayList does.
     */
    public Inspection getInspectionAt(int index) {
        return inspectionslist.get(index);
    }

    public void setInspectionAt(int index,Inspection obj)
    {
        inspectionslist.set(index,obj);
    }
    public void removeInspectionAt(int index)
    {
        inspectionslist.remove(index) ;
    }

    /**
     * Returns the internal list itself, so changes made through it change this manager.
     */
    public ArrayList<Inspection> getInspectionList()
    {
        return inspectionslist;
    }
    public  void Clear()
    {
        inspectionslist.clear();
    }

    /**
     * Appends the other manager's elements in order. The objects are shared, not copied.
     */
    public void addCollection(InspectionsManager obj)
    {
        inspectionslist.addAll(obj.getInspectionList());
    }
}
