package com.cytario.safedine;

import org.json.JSONObject;

/**
 * Callback for one request: failure passes a message plus status code.
 */
public interface AccelaTaskNew {

	public abstract void onFailure(String errorMessage, int statusCode);

	public abstract void onSuccess(JSONObject response);

	public abstract void onFinish();

}
