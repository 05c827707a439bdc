package com.evrabex.photo;

import android.app.Application;

/**
 * The application: keeps the running instance for code that has no context of its own.
 */
public class AppController extends Application {
    private static AppController instance;

    /** The slim-body editor is premium-locked: with no premium bought, its save shows the premium dialog. */
    public boolean isPremium;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
