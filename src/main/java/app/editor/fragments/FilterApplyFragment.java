/*
 * Hosts a FilterFragment child that computes filtered versions of a photo, and shows the bitmaps
 * it sends back in a large ImageView. The photo arrives through setSourceBitmap before the view is
 * built, or later through updateImage, which also passes it to the child. The child reports
 * rendered bitmaps, page changes and tab changes through callbacks wired in setupFilterList.
 * tabOpen and previewBitmap then decide in myClickHandler whether apply and cancel only close a
 * tab or end the session through FilterListener.
 */
package app.editor.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.photo.frame.collageFunction.helper.Parameter;

import crown.heart.photo.editor.R;

import font.FontManager;

public class FilterApplyFragment extends Fragment {

    // Constants
    private static final String FILTER_FRAGMENT_TAG = "MY_FRAGMENT";

    // Core components
    public ImageView imageView;
    public Context context;
    public Activity activity;

    // Controllers
    public FilterFragment filterListFragment;
    public FilterListener filterListener;

    // Bitmaps
    public Bitmap sourceBitmap; // Original bitmap
    public Bitmap previewBitmap; // Current preview bitmap

    // UI Components
    public View headerView;
    public TextView titleView;

    // State variables
    public int selectedIndex = -1;
    /**
     * -1 means no page has been reported yet. previousSelectedIndex takes selectedIndex only when
     * a filter is applied, and cancel hands it back through onRestoreIndex.
     */
    public int previousSelectedIndex = -1;
    /**
     * Set to true by the child's change listener when a tab opens, and cleared by apply or cancel
     * in myClickHandler.
     */
    public boolean tabOpen;
    public String currentFilterName = "";

    /**
     * Writes nothing to outState, so the bitmaps and flags here are not restored with the screen.
     * The child fragment is found again by its tag instead.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_full_filter, container, false);

        imageView = view.findViewById(R.id.imageView1);
        headerView = view.findViewById(R.id.full_fragment_apply_filter_header);

        titleView = view.findViewById(R.id.txt_fragment_effect_title);
        titleView.setTypeface(FontManager.getInstance().typeface);

        setupFilterList(false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setSourceBitmap has to be called before this point, or the view starts without an image.
        imageView.setImageBitmap(sourceBitmap);
    }

    public void setupFilterList(boolean flag) {
        // get filter fragment
        if (filterListFragment == null) {

            // Reached only while no child is held, so the setup runs once per instance. A child
            // restored by the child FragmentManager is reused rather than recreated.
            filterListFragment = (FilterFragment) getChildFragmentManager().
                    findFragmentByTag(FILTER_FRAGMENT_TAG);

            if (filterListFragment == null) {
                // create the filter fragment
                filterListFragment = new FilterFragment();

                // bind image to compute
                filterListFragment.setSourceBitmap(sourceBitmap);

                filterListFragment.setShowNavigation(false);

                filterListFragment.setTrackingMode(flag);

                // The child receives this fragment's arguments unchanged.
                filterListFragment.setArguments(getArguments());

                filterListFragment.setChangeListener(new ValueListener() {
                    @Override
                    public void onValueChanged(int currentVal) {
                        tabOpen = true;

                        TextView title = getTitleView(FilterApplyFragment.this);

                        // The title follows the tab index the child reports.
                        title.setText(filterListFragment.getTabTitle(currentVal));
                    }
                });

                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container, filterListFragment, FILTER_FRAGMENT_TAG)
                        .commit();
            } else {
                // A child restored with the screen has no bitmap of its own yet.
                filterListFragment.setSourceBitmap(sourceBitmap);
                filterListFragment.setTrackingMode(flag);
            }

            // Both the new and the restored child are shown. The bitmap, page and state callbacks
            // below are set on both paths, so a restored child reports into this instance.
            getChildFragmentManager()
                    .beginTransaction()
                    .show(filterListFragment)
                    .commit();

            // receive filtered bitmaps
            filterListFragment.setBitmapCallback(new FilterFragment.BitmapCallback() {
                @Override
                public void onRender(Bitmap result) {
                    imageView.setImageBitmap(result);

                    // Kept so the apply button hands onApplyFilter exactly what is on screen.
                    previewBitmap = result;
                }

                @Override
                public void onPreviewReady(Bitmap previewFilter) {
                    // A preview at part strength is see-through: it is laid over the photo.
                    Bitmap shown = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    // copy with true gives a mutable ARGB_8888 bitmap, which Canvas needs, and
                    // leaves sourceBitmap unchanged. The preview is drawn unscaled at the top-left
                    // with no Paint.
                    new Canvas(shown).drawBitmap(previewFilter, 0, 0, null);
                    imageView.setImageBitmap(shown);

                    previewBitmap = shown;
                }
            });

            filterListFragment.setPageListener(index -> setSelectedIndex(index));

            filterListFragment.setStateListener(new EmptyCallback() {});
        }
    }

    public void updateImage(Bitmap updatedImage, Parameter parameter) {
        // The new photo is stored and shown first. It is then passed to the child: setSourceBitmap
        // when the given parameter has the same id as the child's current effectParameter, and
        // replaceSource otherwise, including when either one is null.
        sourceBitmap = updatedImage;

        if (imageView != null) {
            imageView.setImageBitmap(sourceBitmap);
        }

        if (filterListFragment != null) {

            if (parameter != null && filterListFragment.effectParameter != null) {

                if (parameter.getId() == filterListFragment.effectParameter.id) {
                    filterListFragment.setSourceBitmap(sourceBitmap);
                } else {
                    filterListFragment.replaceSource(sourceBitmap);
                }
            } else
                filterListFragment.replaceSource(sourceBitmap);

            filterListFragment.updateAdapters(sourceBitmap);

            if (parameter != null)
                filterListFragment.setParameter(parameter);
        }

        // loadFilters runs only for a non-null bitmap, while updateAdapters above runs in every
        // case where a child exists.
        if (sourceBitmap != null && filterListFragment != null)
            filterListFragment.loadFilters(sourceBitmap);
    }

    private void setSelectedIndex(int currentIndex) {
        selectedIndex = currentIndex;
    }

    /**
     * Apply and cancel both end by clearing tabOpen; any other button is forwarded to the child
     * and leaves tabOpen as it was.
     */
    public void myClickHandler(View view) {

        if (view.getId() == R.id.button_apply_filter) {
            // apply button click
            if (!tabOpen) {
                // Nothing has been rendered or previewed yet, so there is nothing to apply and the
                // screen just closes.
                if (previewBitmap == null) {
                    filterListener.onClose();
                } else {
                    previousSelectedIndex = selectedIndex;
                    // The child's effectParameter is wrapped in a new Parameter object before it
                    // is handed out.
                    Parameter parameter = new Parameter(filterListFragment.effectParameter);
                    filterListener.onApplyFilter(previewBitmap, parameter);
                    // The index just saved is reported back so the caller can select that page
                    // again.
                    filterListener.onRestoreIndex(previousSelectedIndex);
                }
            } else {
                titleView.setText(getString(R.string.fragment_effect_filter_title));
                filterListFragment.applyChanges();
            }
        } else if (view.getId() == R.id.button_lib_cancel) {
            // negative button click
            filterListener.onRestoreIndex(previousSelectedIndex);
            if (!tabOpen) {
                // exit
                filterListFragment.resetParameter();
                filterListener.onClose();
            } else {
                titleView.setText(getString(R.string.fragment_effect_filter_title));
                filterListFragment.discardChanges();
            }
        } else {
            if (headerView == null) {
                headerView = getView().
                        findViewById(R.id.full_fragment_apply_filter_header);
            }

            int id = view.getId();

            // Only the reset button makes the header visible again; every id, including reset, is
            // then forwarded to the child.
            if (id == R.id.button_filter_reset) {
                headerView.setVisibility(View.VISIBLE);
            }

            filterListFragment.onOptionSelected(id);
            return;
        }

        tabOpen = false;
    }

    public boolean tryApply() {
        boolean isModified = false;
        // Only a visible child is asked. When its onBackPressed returns true, the header is shown
        // again and true is returned to the caller.
        if (filterListFragment != null && filterListFragment.isVisible()) {
            isModified = filterListFragment.onBackPressed();
        }

        if (isModified) {
            headerView.setVisibility(View.VISIBLE);
        }

        return isModified;
    }

    public void setListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both fields hold the same activity.
        this.context = getActivity();
        this.activity = getActivity();
    }

    /**
     * onApplyFilter gets the bitmap on screen and the filter's parameter, onRestoreIndex gets a
     * page index or -1, and onClose ends the session without a result.
     */
    public interface FilterListener {
        void onApplyFilter(Bitmap bitmap, Parameter parameter);
        void onRestoreIndex(int previousSelectedIndex);
        void onClose();
    }

    /**
     * Has no methods; an anonymous instance is given to the child as its state listener.
     */
    public interface EmptyCallback {
    }

    public interface ValueListener {
        void onValueChanged(int currentIndex);
    }

    /**
     * Static accessor that the anonymous ValueListener uses to reach titleView.
     */
    private static TextView getTitleView(FilterApplyFragment fragment) {
        return fragment.titleView;
    }
}
