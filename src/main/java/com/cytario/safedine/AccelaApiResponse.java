/*
 * Holds one API result: a task ID, its JSON body, and error text that starts empty.
 */
package com.cytario.safedine;

import org.json.JSONObject;

public class AccelaApiResponse {
public   int accelaTaskID;
public   String errorMessage = "";
public JSONObject apiResponse;
}
