/*
 * Bridges Unity calls to Gigya social login on Android. The static entry points move work onto the
 * UI thread, where a lazily created singleton builds one GSAPI and starts a login for the named
 * provider. LoginGSResponseListener sorts the result into success, cancelled or failed and sends
 * it to the Unity responder object, using the outcome as the method name and a JSON or
 * response-text payload. The API key is kept in a static field so that the success payload can
 * report it, and logout works on the same GSAPI the login created.
 */
package com.zaltatia.gigyaprovider;

import android.app.Activity;
import android.content.Context;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.gigya.socialize.GSSession;
import com.gigya.socialize.android.GSAPI;
import com.zaltatia.androidplugin.LogHelpers;
import com.zaltatia.androidplugin.UnityHelpers;

import org.json.JSONException;
import org.json.JSONObject;

public class GigyaLogin {
	//Cancelled Error Code
	private static final int GSCanceledByUser = 200001;
	
    //Holds reference to GigyaAPI
	private GSAPI gsApi;
	
	private static String gsApiKey;

	private static GigyaLogin instance;

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	private static GigyaLogin getInstance() {
		if(instance == null) {
			synchronized (GigyaLogin.class) {
		    	if(instance == null) {
		    		instance = new GigyaLogin();
		    	}
			}
		}
		return instance;
	}
	
    /**
     * Login to the specified provider
     */
	public static void gigyaLoginWithProvider(final Activity activity, final String apiKey, final String provider, final String responder) {
		System.out.println("Gigya Login with " + provider + " => Unity Responder is " + responder);
		// The static method returns before the login starts, so the result reaches Unity only
		// through the responder callback.
		activity.runOnUiThread(new Runnable() { public void run() { getInstance().loginWithProvider(activity, apiKey, provider, responder); } });
	}
	
	/**
	 * Logout of Gigya 
	 */
	public static void gigyaLogoutWithProvider(final Activity activity){
		 System.out.println("Gigya Logout => Unity Responder");
		 activity.runOnUiThread(new Runnable() { public void run() { getInstance().logout(); } });
	}
	/**
	 * Sign the user out and return to the logged out state
	 */
	public void logout() {
		// If no login has created the API yet, logout does nothing.
		GSAPI mGSApi = getGSApi();
		if (mGSApi != null) {
			mGSApi.logout();
			mGSApi = null;
		}
	}
	
	/**
	 * Create a new Gigya API instance if necessary
	 */
	private void CreateGSApi(String gigyaApiKey, Context context)
	{
		// Only the first key builds the API. Later calls with a different key reuse the existing
		// instance and leave gsApiKey unchanged.
		if (gsApi == null) {
			synchronized(this) {
				//Double locking for safety
				if (gsApi == null) {
					gsApi = new GSAPI(gigyaApiKey, context); 
					gsApiKey = gigyaApiKey;
				}
			}
		}
	}
	
	/**
	 * Return the current Gigya API instance.
	 */
	private GSAPI getGSApi()
	{
		return gsApi;
	}
	
	private void loginWithProvider(Context context, String apiKey, String provider, String responder) {
		LogHelpers.logDebug("Creating GSAPI");
		
		try
		{
			// Creation must succeed before the login starts. If it throws, the catch only logs,
			// and no Unity callback is sent for this attempt.
			CreateGSApi(apiKey, context);
			loginWithProvider(provider, responder);
			
		}
		catch (Exception ex)
		{
			LogHelpers.logError("Error creating GSAPI: " + ex.getMessage());
		}
			
	}
	
	private void loginWithProvider(String provider, String responder) {
		System.out.println("Performing Gigya Login with Provider");
		
		//Configure gsObject with the provider
		GSObject gsObj = new GSObject();
		gsObj.put("provider", provider);
		
		doGigyaLogin(gsObj, responder);	
	}
	
    /**
     * Holds the API and responder from login time, so the callback reads that API's session and
     * answers the object that asked.
     */
    class LoginGSResponseListener implements GSResponseListener     {
    	private final GSAPI gsApi;
    	private final String responder;
    	
    	public LoginGSResponseListener(GSAPI gsApi, String responder) {
    		this.gsApi = gsApi;
    		this.responder = responder;
    	}
        @Override
        public void onGSResponse(String method, GSResponse response, Object context) {
            LogHelpers.logDebug("In onGSResponse");
            String responseData = null;
        	String interactionCompleteMethod = "OnProviderLoginResponseFailed";
            
            try {
            	// Error code zero means success, and only then is the session read to build the
            	// JSON payload.
            	if (response.getErrorCode() == 0) {
            		interactionCompleteMethod = "OnProviderLoginResponseSuccess";
            		responseData = buildResponseData(gsApi.getSession(), response).toString();
            	} else {
            		// Cancellation is the only non-zero code with its own callback. Every other
            		// code reports failure with Gigya's raw response text.
            		if (response.getErrorCode() == GSCanceledByUser ) {
            			interactionCompleteMethod = "OnProviderLoginResponseCancelled";
            		}
            		responseData = response.getResponseText();
            	}
            }
            catch (Exception ex) {
		    	// Any exception, for example while building the JSON, replaces an earlier success
		    	// choice, so Unity gets a failure with errorCode -1 and the exception text.
		    	interactionCompleteMethod = "OnProviderLoginResponseFailed";
		    	responseData = "{errorCode=-1, errorMessage=\"" + ex + "\"}";
            }
            
            // The response data holds the session secret and access token, so only the outcome is logged
            LogHelpers.logDebug("onGSResponse: " + interactionCompleteMethod);
            
            UnityHelpers.sendMessage(responder, interactionCompleteMethod, responseData);
        }
        
        /**
         * Profile fields missing from the response become empty strings, so every key is present.
         * Session credentials and the stored API key are added after them.
         */
        private final JSONObject buildResponseData(GSSession session, GSResponse response) throws JSONException {
        	JSONObject responseData = new JSONObject();            		

        	responseData.put("username", response.getString("userName",""));
        	responseData.put("firstName", response.getString("firstName",""));
        	responseData.put("lastName", response.getString("lastName","")); 
        	responseData.put("nickname", response.getString("nickname",""));
        	responseData.put("email", response.getString("email",""));
        	responseData.put("UID", response.getString("UID",""));
        	responseData.put("UIDSig", response.getString("UIDSig",""));
        	responseData.put("isSiteUID", response.getString("isSiteUID",""));
        	responseData.put("UIDSignature", response.getString("UIDSignature",""));
        	responseData.put("signatureTimestamp", response.getString("signatureTimestamp",""));
        	responseData.put("loginProvider", response.getString("loginProvider",""));
        	responseData.put("loginProviderUID", response.getString("loginProviderUID",""));
        	responseData.put("secret", session.getSecret());
        	responseData.put("accessToken", session.getAccessToken());
        	responseData.put("expirationTime", session.getExpirationTime());
        	responseData.put("gigyaAPIKey", gsApiKey);
        	return responseData;
        }
    }

    private void doGigyaLogin(GSObject gsParams, String responder) {
        try {
            LogHelpers.logDebug("In doGigyaLogin");

            // The listener gets the same instance that performs the login, so it reads the session
            // that this login produced.
            getGSApi().login(gsParams, new LoginGSResponseListener(getGSApi(), responder), null);
        } catch (Exception ex) {
            LogHelpers.logError("doGigyaLogin error: " + ex);
            // Errors thrown while starting the login use a separate callback name, and their
            // payload is the bare exception message, not JSON.
            UnityHelpers.sendMessage(responder, "OnLoginWithProviderFailed", ex.getMessage());
        }    		
    }
}
