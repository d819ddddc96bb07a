/*
 * Serializable holder of public flags and a message describing how a network request went:
 * connectivity, server, sign-in, timeout, token and authorization state. Callers read and write
 * the fields directly.
 */
package com.cytario.safedine.classes;

import java.io.Serializable;

public class ErrorReport implements Serializable {

    /**
     * Fixed at 1, so stored copies can still be read after fields are added.
     */
    private static final long serialVersionUID = 1L;
    public boolean parsingError = false;
    public boolean internetWorking = true;
    public boolean serverWorking = true;
    public boolean signedIn = false;
    public boolean postedSuccessfully = false;
    public boolean timeout = false;
    public String errorMessage = "";
    public boolean tokenExpired = false;
    public boolean unAuthorized = false;
    public boolean scheduled = false;
    public  boolean recordsFound=false;
    public  boolean downloading=false;
}
