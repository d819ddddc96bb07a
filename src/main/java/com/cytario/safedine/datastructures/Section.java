package com.cytario.safedine.datastructures;

/**
 * One section of a facility's inspection history. A section with no inspections keeps its empty
 * manager.
 */
public class Section {
    private String id;
    private String section;
    private InspectionsManager inspectionManager = new InspectionsManager();

    public void setId(String id) {
        this.id = id;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public InspectionsManager getInspectionManager() {
        return inspectionManager;
    }

    public void setInspectionManager(InspectionsManager inspectionManager) {
        this.inspectionManager = inspectionManager;
    }
}
