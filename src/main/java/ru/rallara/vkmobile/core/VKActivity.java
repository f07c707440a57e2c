/*
 * Starts VK sign-in from an Android activity and collects the result, keeping the access token
 * from a successful login on the instance. onCreate publishes the activity in the static Instance
 * field, which Login then hands to the VK SDK. The SDK's answer comes back through
 * onActivityResult, which passes it to a VK callback. getCertificateFingerprint reads and logs the
 * app's signing fingerprints through Unity's current activity.
 */
package ru.rallara.vkmobile.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.utils.VKUtils;

public  class VKActivity extends Activity{	  
	  /**
	   * Stays null until onLogin runs, then holds the token of the latest successful login; a
	   * failed login leaves any earlier token in place.
	   */
	  public VKAccessToken _vkAccessToken;
	  
	  public static  Activity Instance;
	  public static String DEBUG_TAG = "==VKMobile==";
	  
	  /**
	   * Called when the activity is first created. 
	   */
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {	
		Log("===================================onCreate===========================================");
		Log("===================================onCreate===========================================");
		Log("===================================onCreate===========================================");
		Log("===================================onCreate===========================================");
		Log("===================================onCreate===========================================");
		Log("===================================onCreate===========================================");
		Log("===================================onCreate===========================================");
		Log("===================================onCreate===========================================");
		Log("===================================onCreate===========================================");
	    super.onCreate(savedInstanceState);
	    // Login reads this static field, so it must be set before Login is called. It holds the
	    // most recently created instance until it is destroyed.
	    Instance = this;

	  }	
	  @Override
	  protected void onDestroy() {
	    // Clears the field only when it still points to this activity, so destroying an older
	    // instance cannot wipe a newer one's reference.
	    if (Instance == this) Instance = null;
	    super.onDestroy();
	  }
	  @SuppressLint("ResourceType")
	  public void Login() {
		  Log("Login");
		  
		  VK.login(Instance);

	  }
	  
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	      // A new callback is built for each result; success stores the token, and failure only
	      // logs the error code.
	      VKAuthCallback callback = new VKAuthCallback() {	      	
	          @Override
	          public void onLogin(final VKAccessToken res) {	        	  
	        	  _vkAccessToken = res;
	        	  Log("onLogin success. email: " + res.getEmail());	          
	          }
	          @Override
	          public void onLoginFailed(final int errorCode) {	    	
	        	  Log("onLoginFailed: " + errorCode);	 
	          }
	      };	      
	      // Null data skips the VK SDK entirely; otherwise super runs only when the SDK returns
	      // false for this result.
	      if (data == null || !VK.onActivityResult(requestCode, resultCode, data, callback)) {	          
	    	  super.onActivityResult(requestCode, resultCode, data);
	      }
	  }
	  
	  /**
	   * Returns certificate fingerprints for the current app
	   *
	   */
	  public String[] getCertificateFingerprint() {
		  Log("getCertificateFingerprint");
	      // Uses Unity's current activity rather than this one for the context and package name.
	      Activity activity = UnityPlayer.currentActivity;
	      String[] fingerprints = VKUtils.getCertificateFingerprint(activity.getApplicationContext(), activity.getPackageName());
	      // An empty array logs nothing and is returned as is.
	      for (int i = 0; i < fingerprints.length; i++) {
	    	  Log("Fingerprint: " + fingerprints[i]);
	      }
	      return fingerprints;
	  }
	  
	  private static void Log(String _logString)
	  {
		  android.util.Log.d(DEBUG_TAG, _logString);
	  }

}
