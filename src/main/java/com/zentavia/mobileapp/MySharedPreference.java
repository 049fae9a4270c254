/*
 * Each store method writes an already-serialized JSON string under its own key, and the matching
 * load parses it back with Gson, so callers must store a JSON array whose shape matches
 * BranchEntity or ATMEntity.
 */
package com.zentavia.mobileapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentavia.mobileapp.Entity.ATMEntity;
import com.zentavia.mobileapp.Entity.BranchEntity;
import com.google.gson.Gson;

/**
 * Caches the branch and ATM lists as JSON strings in the private "ZentaVia_APP" preferences file.
 */
public class MySharedPreference
{
    /**
     * Both lists share this one file under separate keys, and storing again replaces the previous
     * list.
     */
    public final static String PREFS_NAME="ZentaVia_APP";
    public final static String Branches="Branches";
    public final static String ATMs="ATMs";

    public static void storeBranches(Context context,String LBranchesGson)
    {
        SharedPreferences settings=context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=settings.edit();
        editor.putString(Branches,LBranchesGson);
        // commit() writes synchronously before returning; its success result is ignored.
        editor.commit();
    }
    public static BranchEntity[] loadBranches(Context context)
    {
        BranchEntity[] entitys=null;
        SharedPreferences settings=context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        // Returns null when nothing has been stored, so callers must treat null as no cached list;
        // a stored string that is not valid JSON makes fromJson throw.
        if(settings.contains(Branches))
        {
            String jsonFavorites=settings.getString(Branches,null);
            Gson gson=new Gson();
            entitys=gson.fromJson(jsonFavorites,BranchEntity[].class);
        }
        return entitys;
    }

    public static void storeATMs(Context context,String LATMsGson)
    {
        SharedPreferences settings=context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=settings.edit();
        editor.putString(ATMs,LATMsGson);
        editor.commit();
    }
    /**
     * Same steps as loadBranches, reading the ATMs key into an ATMEntity array, and returns null
     * when the key is absent.
     */
    public static ATMEntity[] loadATMs(Context context)
    {
        ATMEntity[] entitys=null;
        SharedPreferences settings=context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        if(settings.contains(ATMs))
        {
            String jsonFavorites=settings.getString(ATMs,null);
            Gson gson=new Gson();
            entitys=gson.fromJson(jsonFavorites,ATMEntity[].class);
        }
        return entitys;
    }
}
