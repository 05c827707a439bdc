/*
 * Full-size fragment overlay offering premium, closed by its cancel button or by a tap on the
 * backdrop. Closing calls the DismissListener and then removes the fragment through the activity's
 * fragment manager. The lightBg flag from newInstance switches the backdrop to the
 * buy_premium_dialog_bg colour.
 */
package app.editor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evrabex.photo.AppController;

import crown.heart.photo.editor.R;

public class BuyPremiumDialog extends Fragment {

    public DismissListener dismissListener;
    public FragmentActivity activity;
    public AppController appController;

    public static BuyPremiumDialog newInstance(boolean lightBackground) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("lightBg", lightBackground);
        BuyPremiumDialog dialog = new BuyPremiumDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Always returns true. The activity field is set in onCreateView, so this works only after the
     * view exists; the listener runs before the removal is committed.
     */
    public boolean dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        activity.getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
        return true;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_buy_premium_dialog, container, false);
        activity = getActivity();
        appController = (AppController) activity.getApplication();

        // With no arguments, or with lightBg false, the layout's own background stays.
        if (getArguments() != null && getArguments().getBoolean("lightBg")) {
            rootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.buy_premium_dialog_bg));
        }

        View cancelButton = rootView.findViewById(R.id.btn_buy_premium_dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The content panel takes its own clicks, so taps inside it do not fall through to the
        // backdrop and close the dialog.
        View dialogContent = rootView.findViewById(R.id.ll_buy_premium_dialog);
        dialogContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do nothing, just consume the click
            }
        });

        return rootView;
    }

    /**
     * Called by dismiss just before the fragment is removed.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
