package app.editor.fragments;

import android.graphics.Bitmap;

/** Turns a picture into its processed form, leaving the given one as it is. */
public interface FrameProcessor {
    Bitmap process(Bitmap bitmap);
}
