/*
 * Opens a more-games page whose address comes from the manifest meta-data "MoreGameUrl". Addresses
 * with one fixed prefix are handed to an outside viewer with ACTION_VIEW, and the activity then
 * closes. Any other address is shown in a WebView that fills the activity.
 */
package com.drarorix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.drarorix.launcher.R;

public class MoreGameActivity extends Activity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays empty if the package lookup fails, which sends the empty address to the WebView.
        String urlMoreGame = "";
        try {
 		    ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
 		    Bundle bundle = ai.metaData;
 		    urlMoreGame = bundle.getString("MoreGameUrl");
 		    Log.d("GameActivity", "MoreGameUrl:" + urlMoreGame);
 		} catch (PackageManager.NameNotFoundException e) {
 		    e.printStackTrace();
 		  }
        
        if(urlMoreGame.startsWith("http://www.amazon.com/")) {
        	Uri uri = Uri.parse(urlMoreGame);
    		Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
    		startActivity(myIntent);
    		// Finishing removes this activity, so no blank screen is left under the outside
    		// viewer.
    		this.finish();
        } else {
	        WebView wv = new WebView(this);
	        wv.loadUrl(urlMoreGame);
	        setTitle(getResources().getText(R.string.TextMoreGame));
	        setContentView(wv);
        }
    }
}
