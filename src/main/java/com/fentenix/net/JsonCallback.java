/*
 * Callback pair that receives a JSON result, one method for success and one for failure.
 */
package com.fentenix.net;

import org.json.JSONObject;

public abstract interface JsonCallback {

    public void onSuccess (JSONObject jsonObject);

    public void onFailure (JSONObject jsonObject);
}
