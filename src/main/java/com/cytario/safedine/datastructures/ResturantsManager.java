/*
 * Thin wrapper over an ArrayList of Resturant objects, offering add, indexed get, set and remove,
 * clear, and bulk append.
 */
package com.cytario.safedine.datastructures;

import java.util.ArrayList;

public class ResturantsManager {
    private ArrayList<Resturant> resturantList;

    public ResturantsManager()
    {
        resturantList=new ArrayList<Resturant>();

    }
    public int getSize()
    {
        return resturantList.size();
    }
    public void addresturant(Resturant obj)
    {
        resturantList.add(obj);
    }
    public Resturant getresturantAt(int index) {
        return resturantList.get(index);
    }

    public void setresturantAt(int index,Resturant obj)
    {
        resturantList.set(index,obj);
    }
    /**
     * Removing shifts every later element down by one, so saved indexes past this one become
     * stale.
     */
    public void removeresturantAt(int index)
    {
        resturantList.remove(index) ;
    }

    /**
     * Returns the live internal list, not a copy, so edits through it affect this manager.
     */
    public ArrayList<Resturant> getresturantList()
    {
        return resturantList;
    }
    public  void Clear()
    {
        resturantList.clear();
    }

    /**
     * Appends all of the other manager's elements after the current ones, sharing the same
     * objects.
     */
    public void addCollection(ResturantsManager obj)
    {
        resturantList.addAll(obj.getresturantList());
    }
}
