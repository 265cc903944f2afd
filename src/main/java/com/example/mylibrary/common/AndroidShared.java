/*
 * Thin wrappers that store and read string values in named private SharedPreferences files, with
 * every access serialized by one class-wide lock.
 */
package com.example.mylibrary.common;

import android.content.Context;
import android.content.SharedPreferences;

public class AndroidShared {
	
	public static void saveConfig(Context context, String file, String key, String value) {
	    synchronized (AndroidShared.class) {
	        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = sp.edit(); 
	        editor.putString(key, value);
	        // commit writes synchronously, so the value is persisted before this returns.
	        editor.commit();
	    }
	}
	
	public static String readConfig(Context context, String file, String key, String defaultValue) {
	    String re = defaultValue;

	    synchronized (AndroidShared.class) {
	        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	        // A missing key yields defaultValue.
	        if (sp != null) {
	            re = sp.getString(key, defaultValue);
	        }
	    }
	    
	    return re;
	}
	
}
