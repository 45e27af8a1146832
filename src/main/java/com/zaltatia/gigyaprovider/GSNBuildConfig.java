package com.zaltatia.gigyaprovider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class GSNBuildConfig {
    public static boolean DEBUG = false;
    
    public static void setDebugFlag(Context context)
    {
    	try {
    	    ApplicationInfo aInfo = context.getPackageManager().getApplicationInfo(
    	    				context.getPackageName(), PackageManager.GET_META_DATA);
    	    Bundle aBundle = aInfo.metaData;
    	    // Missing meta-data or a missing key reads as false; if the package lookup fails,
    	    // DEBUG keeps its previous value.
    	    DEBUG = aBundle != null && aBundle.getBoolean("com.zaltatia.dev");
    	} 
        catch (PackageManager.NameNotFoundException e) {}
    }        
}
