/*
 * Plain data holder with a title, a message, start and end dates, a numeric version, two blocking
 * flags and a platform string, plus a getter and a setter for each.
 */
package com.cytario.safedine;

public class AppSecret {
    public String title;
    public String message;
    public String startDate;
    public String endDate;
    /**
     * Fields from here on have no modifier, so they are package-private and can be reached
     * directly inside this package as well as through the accessors.
     */
    double versionCheck;
    boolean blockingCall;
    boolean blockingCallVersionCheck;
    String platform;

    /**
     * Defaults to an empty title and message, version zero and both flags false; the dates and the
     * platform stay null.
     */
    public AppSecret() {
        title = "";
        message = "";
        versionCheck = 0;
        this.blockingCall = false;
        this.blockingCallVersionCheck = false;
    }

    /**
     * Leaves blockingCallVersionCheck at its default false and platform null, so those two need
     * their setters.
     */
    public AppSecret(String title, String message, String startDate, String endDate, double versionCheck, boolean blockingCall) {
        this.title = title;
        this.message = message;
        this.startDate = startDate;
        this.endDate = endDate;
        this.versionCheck = versionCheck;
        this.blockingCall = blockingCall;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public double getVersionCheck() {
        return versionCheck;
    }

    public void setVersionCheck(double versionCheck) {
        this.versionCheck = versionCheck;
    }

    public boolean isBlockingCall() {
        return blockingCall;
    }

    public void setBlockingCall(boolean blockingCall) {
        this.blockingCall = blockingCall;
    }


    public boolean isBlockingCallVersionCheck() {
        return blockingCallVersionCheck;
    }

    public void setBlockingCallVersionCheck(boolean blockingCallVersionCheck) {
        this.blockingCallVersionCheck = blockingCallVersionCheck;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Checks presence only, not format: null or "" gives false, while any other text, even "x",
     * gives true.
     */
    public boolean hasValidDate(String date) {
        return (date != null && !date.isEmpty());
    }
}
