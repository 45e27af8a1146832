// Stand-in for the Gigya SDK's GSResponseListener, which can't be had here.
package com.gigya.socialize;

public interface GSResponseListener {
	void onGSResponse(String method, GSResponse response, Object context);
}
