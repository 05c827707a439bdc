/*
 * Base editor panel: onCreateView returns null, so the fragment shows no UI, and attachEditor,
 * onSelected and onBitmapReady do nothing unless a subclass overrides them. newInstance attaches
 * an empty argument bundle.
 */
package app.editor.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Editor panel fragment whose hooks do nothing by default.
 */
public class EditorBaseFragment extends Fragment {

    /**
     * Declares no methods; attachEditor takes it only as a type.
     */
    public interface EditorHost {

    }

    public static EditorBaseFragment newInstance() {
        EditorBaseFragment fragment = new EditorBaseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return null;
    }

    public void attachEditor(EditorHost host) {}

    public void onSelected() {}

    public void onBitmapReady(Bitmap processed) {}
}
