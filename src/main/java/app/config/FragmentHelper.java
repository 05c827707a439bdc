/*
 * Static helpers that show or look up editor fragments by fixed tags in an activity's support
 * fragment manager. Each show method looks up its tag first. If nothing is found, it creates the
 * fragment, attaches its listener, adds it to the container under that tag and commits. If a
 * fragment is found, it only shows the existing instance, so repeated calls reuse one fragment per
 * tag. The find methods repeat the same tag strings, so any tag change must be made in both
 * places. The gallery listener either removes the gallery or opens the collage screen with the
 * selected photos.
 */
package app.config;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.editor.fragments.BuyPremiumDialog;
import app.editor.fragments.PreviewFragment;
import app.editor.fragments.ShopFragment;
import app.gallery.GalleryFragment;

import com.evrabex.photo.main.activity.CollageArtActivity;

import java.util.List;

public abstract class FragmentHelper {

    /**
     * The dismiss listener and shouldShow only apply when a new dialog is created; a reused dialog
     * keeps its original settings.
     */
    public static BuyPremiumDialog showPremiumDialog(FragmentActivity activity, int containerViewId,
                                              boolean shouldShow, BuyPremiumDialog.DismissListener dismissListener) {

        BuyPremiumDialog dialog = (BuyPremiumDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("BuyPremiumDialogFragment");

        if (dialog == null) {
            dialog = BuyPremiumDialog.newInstance(shouldShow);
            dialog.setDismissListener(dismissListener);
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(containerViewId, dialog, "BuyPremiumDialogFragment");
            // commit schedules the transaction rather than running it at once, so the returned
            // fragment may not be attached yet.
            fragmentTransaction.commit();
        } else {

            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .show(dialog).commit();
        }
        return dialog;
    }

    public static GalleryFragment showGallery(FragmentActivity activity, int containerViewId,
                                              boolean isFrameOrSticker) {
        GalleryFragment galleryFragment = (GalleryFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("GalleryFragmentTag");

        if (galleryFragment == null) {

            galleryFragment = new GalleryFragment();
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(containerViewId,  galleryFragment, "GalleryFragmentTag");
            fragmentTransaction.commit();

            // A reused gallery keeps the listener attached when it was first created.
            galleryFragment.setGalleryListener(createGalleryListener(activity,galleryFragment,isFrameOrSticker));

        } else {

            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .show(galleryFragment).commit();
        }
        return galleryFragment;
    }

    /**
     * Items and the selected position only reach a newly created fragment; an existing one is
     * shown unchanged.
     */
    public static PreviewFragment showPreviewThumbnails(FragmentActivity activity,
                                                 int containerViewId,
                                                 List<Object> items,
                                                 int selectedPosition,
                                                 boolean isShape) {

        PreviewFragment previewThumbnails = (PreviewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("PreviewThumbnailFragmentTag");
        FragmentTransaction transaction;
        if (previewThumbnails == null) {
            previewThumbnails = PreviewFragment.newInstance(selectedPosition, isShape);
            previewThumbnails.setItems(items);
            transaction = activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(containerViewId, previewThumbnails, "PreviewThumbnailFragmentTag");
        } else {

            transaction = activity.getSupportFragmentManager()
                    .beginTransaction()
                    .show(previewThumbnails);
        }
        // One commit covers both the add and the show path.
        transaction.commit();
        return previewThumbnails;
    }

    public static ShopFragment showShop(FragmentActivity activity,int containerViewId, ShopFragment.ShopListener shopListener ) {
        ShopFragment shopFragment = (ShopFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ShopFragmentTag");

        if (shopFragment == null) {
            shopFragment = new ShopFragment();
            // As with the other helpers, the listener is only attached to a newly created shop.
            shopFragment.setShopListener(shopListener);
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(containerViewId, shopFragment, "ShopFragmentTag");
            fragmentTransaction.commit();
        } else {

            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .show(shopFragment).commit();
        }
        return shopFragment;
    }

    /**
     * Builds the gallery callbacks. Cancel removes the fragment instead of hiding it, so the next
     * showGallery call creates a fresh one. A photo selection passes the ids, orientations and two
     * flags as extras and starts CollageArtActivity for a result.
     */
    public static GalleryFragment.GalleryListener createGalleryListener(final FragmentActivity activity,final GalleryFragment galleryFragment,boolean isFrameOrSticker) {
        final GalleryFragment.GalleryListener galleryListener = new GalleryFragment.GalleryListener() {
            @Override
            public void onCancel() {
                activity.getSupportFragmentManager()
                        .beginTransaction().remove(galleryFragment).commit();
            }

            @Override
            public void onPhotosSelected(long[] photoIds, int[] photoOrientations, boolean isScrapBookBackground, boolean isShape) {

                Intent intent = new Intent(activity, CollageArtActivity.class);
                intent.putExtra("photo_id_list", photoIds);
                intent.putExtra("photo_orientation_list", photoOrientations);
                intent.putExtra("is_scrap_book", isScrapBookBackground);
                intent.putExtra("is_shape", isShape);
                // The result comes back to this activity with request code 404, which its result
                // handling must match.
                activity.startActivityForResult(intent, 404);
            }
        };
        return galleryListener;
    }


    /**
     * Each find method returns null when no fragment with that tag has been added.
     */
    public static BuyPremiumDialog findPremiumDialog(FragmentActivity activity){
        return (BuyPremiumDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("BuyPremiumDialogFragment");
    }

    public static GalleryFragment findGallery(FragmentActivity activity){
        return (GalleryFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("GalleryFragmentTag");
    }

    public static ShopFragment findShop(FragmentActivity activity){
        return (ShopFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ShopFragmentTag");
    }

    public static PreviewFragment findPreviewThumbnails(FragmentActivity activity){
        return (PreviewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("PreviewThumbnailFragmentTag");
    }
}
