/*
 * Keeps favourite term indexes in a private SharedPreferences file with one key per index, and
 * each write commits at once. getAllFavouriteItems rebuilds the set by parsing every key as an
 * int, so this file must hold only numeric keys.
 */
package com.app.persistentdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class FavouritePersistentManager {
    public final static String PREFS_NAME = "PRODUCT_APP";
    public final static String FAVORITES = "Favorite_List";

    // context passed in by the caller
    private Context mContext;

    SharedPreferences mPref;
    SharedPreferences.Editor editor;


    public FavouritePersistentManager(Context context) {
        mContext = context;
        mPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    public void addToFavourite(String fabPosition){
        editor= mPref.edit();
        // The stored value is always 0 and is never read; the key alone marks a favourite, so
        // adding it twice just rewrites it.
        editor.putInt(fabPosition, 0);
        editor.commit();
    }

    public void removeFromFavourite(String fabPosition){
        editor= mPref.edit();
        editor.remove(fabPosition);
        editor.commit();
    }

    public Set<Integer> getAllFavouriteItems() {
        Set<Integer> favouriteList=new LinkedHashSet<>() ;
        Map<String, ?> keys  = mPref.getAll();
        for(Map.Entry<String, ?> entry : keys.entrySet()) {
            Log.e("map values",entry.getKey());
            favouriteList.add(Integer.parseInt(entry.getKey()));
        }
        return favouriteList;

    }



}
