package com.evrabex.photo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evrabex.photo.main.MainActivity;

import data.OverlayRepository;

import repository.StickerRepository;

import util.PremiumUtils;

/**
 * The application: keeps the running instance for code that has no context of its own.
 */
public class AppController extends Application {
    private static AppController instance;

    public Context context;

    public final StickerRepository stickerRepository = StickerRepository.instance;

    /** The slim-body editor is premium-locked: with no premium bought, its save shows the premium dialog. */
    public boolean isPremium = true;

    /** The home screen while it is up, and who hears of purchases made from it. */
    public MainActivity mainActivity;
    private MainActivity.ImageSelectedListener listener;

    public void setListener(MainActivity.ImageSelectedListener listener) {
        this.listener = listener;
    }

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        OverlayRepository.load(this);
        // A subscription bought earlier keeps the lock lifted.
        isPremium = !PremiumUtils.isPremium(this);
    }

    /** Called once a subscription is paid (SubscribeFragment): the premium lock lifts. */
    public void onPremiumPurchased(Activity activity) {
        isPremium = false;
    }
}
