/*
 * Mutable record of one violation's title, description and comments; each starts null and is set
 * and read as a plain string, with no check on its content.
 */
package com.cytario.safedine.datastructures;

/**
 * One violation found in an inspection.
 */
public class Violation {
    private String title;
    private String description;
    private String comments;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
