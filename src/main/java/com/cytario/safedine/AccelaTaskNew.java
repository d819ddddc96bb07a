package com.cytario.safedine;

import org.json.JSONObject;

/**
 * Callback for one request: failure passes a message plus request code.
 */
public interface AccelaTaskNew {

	public abstract void onFailure(String errorMessage2, int reqcode);

	public abstract void onSuccess(JSONObject jSonObject);

	public abstract void onFinish();

}
