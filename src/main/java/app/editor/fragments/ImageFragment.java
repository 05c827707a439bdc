/*
 * Declares a fragment and a listener interface that report an image being loaded or reset.
 * newInstance attaches an empty argument Bundle. The other methods have no effect as written, and
 * onCreateView returns null, so the fragment supplies no view.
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

public class ImageFragment extends Fragment {
    /**
     * Callback pair that a host implements to learn when an image is loaded and when it is reset.
     */
    public interface ImageListener {
        void onImageLoaded(Bitmap bitmap);
        void onImageReset();
    }

    public static ImageFragment newInstance() {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setImage(Bitmap bitmap) {
    }

    public void onReset() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return null;
    }

    public void setImageListener(ImageListener imageListener) {
    }
}
