/*
 * Plain mutable record of one inspection: every field starts null and changes only through its
 * setter, and the getters hand back the stored references, so whoever holds the ViolationManager
 * shares it with this object.
 */
package com.cytario.safedine.datastructures;

/**
 * One inspection of a section, with its violations.
 */
public class Inspection {
    private String inspection;
    private String inspectionDate;
    private String inspectionTime;
    /**
     * Null until set, unlike Section's manager, which starts out empty.
     */
    private ViolationManager violationManager;

    public String getInspection() {
        return inspection;
    }

    public void setInspection(String inspection) {
        this.inspection = inspection;
    }

    public String getInspectionDate() {
        return inspectionDate;
    }

    public void setInspectionDate(String inspectionDate) {
        this.inspectionDate = inspectionDate;
    }

    public void setInspectionTime(String inspectionTime) {
        this.inspectionTime = inspectionTime;
    }

    public ViolationManager getViolationManager() {
        return violationManager;
    }

    public void setViolationManager(ViolationManager violationManager) {
        this.violationManager = violationManager;
    }
}
