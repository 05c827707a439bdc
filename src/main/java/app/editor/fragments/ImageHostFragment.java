/*
 * Declares a fragment with methods to show an image, reset it and register an image listener. As
 * written, every one of these methods has no effect, and onCreateView returns null.
 */
package app.editor.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ImageHostFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return null;
    }

    public void showImage(Bitmap bitmap) {
    }

    public void reset() {
    }

    /**
     * Takes the same listener type that ImageFragment declares.
     */
    public void setImageListener(ImageFragment.ImageListener imageListener) {
    }
}
