package com.app.chemistry.ui;

import android.app.Application;
import android.util.Log;

import com.app.chemistry.models.CardItemModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The application: holds the one shared term list, read from the dictionary in file order.
 */
public class Controller extends Application {

    /**
     * Set in onCreate; null until the application has been created.
     */
    private static Controller controller;
    /**
     * Final, so every caller shares this one list; parseChemTerms clears and refills it in place.
     */
    private final ArrayList<CardItemModel> termListDetails = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        controller = this;
    }

    public static Controller getController() {
        return controller;
    }

    /**
     * Rebuilds the shared list from a raw resource holding one "name|definition" term a line;
     * a line without '|' is no term.
     */
    public void parseChemTerms(int rawResId) {
        // Clearing first makes a reparse replace the terms instead of appending; if reading fails,
        // the list keeps only the lines read before the failure.
        termListDetails.clear();
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(getResources().openRawResource(rawResId), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Only the first '|' splits, so "a|b|c" gives the name "a" and the definition
                    // "b|c".
                    int bar = line.indexOf('|');
                    if (bar >= 0)
                        termListDetails.add(new CardItemModel(line.substring(0, bar).trim(), line.substring(bar + 1).trim()));
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Log.e("Controller", "can't read the dictionary", e);
        }
    }

    /**
     * Returns the live list, not a copy; changes made by callers show here.
     */
    public ArrayList<CardItemModel> getTermListDetails() {
        return termListDetails;
    }
}
