/*
 * Stand-in for uCrop (com.github.yalantis:ucrop), which is not served for AndroidX here.
 * Only the members the app calls; UCropActivity is a small crop screen of its own.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    static final String EXTRA_INPUT = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_STATUS_BAR_COLOR = "com.yalantis.ucrop.StatusBarColor";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT, source);
        intent.putExtra(EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        intent.putExtras(options.bundle);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static class Options {
        final android.os.Bundle bundle = new android.os.Bundle();

        public void setStatusBarColor(int color) {
            bundle.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }
    }
}
