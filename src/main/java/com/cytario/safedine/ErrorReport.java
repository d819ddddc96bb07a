/*
 * A serializable set of public status flags and an error message, each preset to a default;
 * getLatLongFromAddress sets internetWorking to false when no connection is found.
 */
package com.cytario.safedine;

import java.io.Serializable;

public class ErrorReport implements Serializable
{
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
	public boolean scheduled = false,recordsFound = false,downloading = false,invalidRequest = false;
}
