package app.editor.fragments;

import android.graphics.Bitmap;

/** What an effect screen tells its host. */
public interface EffectEditor {

    interface EditorCallback {
        void onSave(Bitmap bitmap);

        void onBack();
    }
}
