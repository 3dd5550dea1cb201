/*
 * Keeps the running Application instance and one shared Random in static fields set in onCreate,
 * so other code can reach a Context and a generator without passing them around. Before onCreate
 * runs, every static getter returns null and isDebuggable throws. The instance registers itself as
 * a preference listener when created and unregisters through unloadApp from onTerminate; its
 * callback does nothing.
 */
package com.elvodex.livewallpaper.africansunset;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;

import java.util.Random;

/**
 * A Custom Application class to keep track of the application context.
 *
 */
public class CustomApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private static final String TAG = "CustomApplication";
    
    private static CustomApplication instance;
    
    private static Random generator;
    
    @Override
    public void onCreate() 
    {
	super.onCreate();
	
	// getApplication, getContext and isDebuggable all read this static, so they depend on onCreate
	// having run.
	instance = this;
	
	generator = new Random();
	
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	prefs.registerOnSharedPreferenceChangeListener(this);
    }
    
    public static CustomApplication getApplication() 
    {
	return instance;
    }
    
    public static Random getGenerator() 
    {
	return generator;
    }

    public static Context getContext()
    {
	return instance;
    }
    
    public void unloadApp()
    {
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	prefs.unregisterOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    public void onTerminate() 
    {
	super.onTerminate();
	unloadApp();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
    {
	// Preference changes are handled by the individual sprites.
    }
    
    public static boolean isDebuggable()
    {
	// Masks the debuggable bit out of the manifest flags; any nonzero result means the build is
	// marked debuggable.
	return 0 != (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    
}
