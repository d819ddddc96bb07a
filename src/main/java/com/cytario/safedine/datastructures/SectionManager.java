/*
 * Thin wrapper over an ArrayList of Section objects, offering add, indexed get, set and remove,
 * clear, and bulk append.
 */
package com.cytario.safedine.datastructures;

import java.util.ArrayList;

public class SectionManager {
    private ArrayList<Section> sectionlist;

    public SectionManager()
    {
       sectionlist=new ArrayList<Section>();

    }
    public int getSize()
    {
        return sectionlist.size();
    }
    public void addSection(Section obj)
    {
        sectionlist.add(obj);
    }
    /**
     * Throws IndexOutOfBoundsException for an index below 0 or at or above getSize().
     */
    public Section getSectionAt(int index) {
        return sectionlist.get(index);
    }

    public void setSectionAt(int index,Section obj)
    {
        sectionlist.set(index,obj);
    }
    public void removeSectionAt(int index)
    {
        sectionlist.remove(index) ;
    }

    /**
     * Returns the live internal list, so changes through it show up here.
     */
    public ArrayList<Section> getSectionList()
    {
        return sectionlist;
    }
    public  void Clear()
    {
        sectionlist.clear();
    }

    /**
     * Appends the other manager's sections in order, sharing the same objects.
     */
    public void addCollection(SectionManager obj)
    {
        sectionlist.addAll(obj.getSectionList());
    }
}
