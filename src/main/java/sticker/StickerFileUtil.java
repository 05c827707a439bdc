/*
 * Builds the sticker picker's pages, one grid per pack. Each factory stores a single argument
 * whose key, "folder" or "asset", tells the fragment where to look. When its view is created, the
 * fragment lists image files from that folder or entries from that asset directory. It shows them
 * in a four-column grid through StickerItemAdapter and registers itself as the tap listener, so a
 * tap returns to onStickerSelected with a grid position that indexes the same list.
 */
package sticker;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import listeners.StickerSelectListener;
import model.DownloadItem;
import model.EditCallback;
import utils.DensityUtils;

/** The pages of the sticker picker: one grid per pack, from a pack folder or from the app's assets. */
public class StickerFileUtil {

    /**
     * Takes an absolute folder path; only files that DensityUtils.isImageFile accepts become
     * stickers.
     */
    public static Fragment createPackFragment(String absPath) {
        return PackFragment.create("folder", absPath);
    }

    public static Fragment createAssetFragment(String packName) {
        // Prefixes the pack name with the assets' stickers directory, so "hearts" lists the
        // entries of stickers/hearts.
        return PackFragment.create("asset", "stickers/" + packName);
    }

    /**
     * A pack's stickers in a grid. A tap hands the sticker to the host activity; a sticker from a
     * pack folder comes with its picture.
     */
    public static class PackFragment extends Fragment implements StickerSelectListener {
        /**
         * Shared by reference with the adapter, so the positions that taps report index this list.
         */
        private final List<DownloadItem> stickers = new ArrayList<>();

        static PackFragment create(String kind, String path) {
            PackFragment fragment = new PackFragment();
            Bundle args = new Bundle();
            // The key also records the kind: onCreateView tests for "folder" and otherwise reads
            // "asset".
            args.putString(kind, path);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Cleared first because onCreateView can run again for the same fragment instance and
            // would otherwise add every sticker a second time.
            stickers.clear();
            String folder = getArguments().getString("folder");
            if (folder != null) {
                File[] files = new File(folder).listFiles();
                // listFiles returns null when the path is not a readable directory; the null check
                // then leaves the grid empty.
                for (int i = 0; files != null && i < files.length; i++) {
                    if (DensityUtils.isImageFile(files[i].getName())) {
                        stickers.add(new DownloadItem(files[i].getAbsolutePath(), "", files[i].getName(), ""));
                    }
                }
            } else {
                String pack = getArguments().getString("asset");
                try {
                    for (String name : getActivity().getAssets().list(pack)) {
                        // Each entry name is joined to the pack path, giving for example
                        // "stickers/hearts/h1.png".
                        stickers.add(new DownloadItem(3, pack + "/" + name));
                    }
                } catch (IOException e) {
                    // A failed listing leaves the list empty and the grid blank.
                    e.printStackTrace();
                }
            }
            RecyclerView grid = new RecyclerView(getActivity());
            grid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            grid.setAdapter(new StickerItemAdapter(stickers, getActivity(), this));
            return grid;
        }

        @Override
        public void onStickerSelected(int position) {
            DownloadItem item = stickers.get(position);
            if (item.getAssetPath() == null) {
                // The picture is decoded only for the tapped sticker, not for every listed one,
                // and is stored on the item for the host.
                item.setBitmap(BitmapFactory.decodeFile(item.getPath()));
            }
            // Hosts that do not implement EditCallback receive nothing.
            if (getActivity() instanceof EditCallback) {
                ((EditCallback) getActivity()).onItemSelected(item, position);
            }
        }
    }
}
