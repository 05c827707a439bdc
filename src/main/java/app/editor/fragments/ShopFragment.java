/*
 * Hosts a three-page shop in a ViewPager kept in step with a TabLayout: coins, subscription and
 * sticker tabs in that order. onCreate builds a fixed product list. onPurchaseFinished uses that
 * list to credit coins into CoinWallet and refresh the balance label. Sticker-tab callbacks either
 * open a preview or spend 100 coins to download a type-1 sticker, while other types pass to the
 * host's EditCallback. handleBack closes a visible preview before it removes the shop itself.
 */
package app.editor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.config.FragmentHelper;
import app.ui.adapters.FragmentListAdapter;

import com.google.android.material.tabs.TabLayout;

import crown.heart.photo.editor.R;

import utils.DensityUtils;

import font.FontManager;

import model.DownloadItem;
import model.EditCallback;

import download.Downloader;

import app.shop.CoinsFragment;
import app.shop.StickerTabFragment;
import app.shop.SubscribeFragment;

import model.PurchaseModel;

import coins.CoinWallet;

import billing.InAppProduct;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends Fragment {

    public Downloader downloader;
    public FragmentActivity activity;
    /**
     * Used only by the back button. When it is null, the back tap does nothing.
     */
    public ShopListener shopListener;
    /**
     * Null when the host activity does not implement EditCallback, so every use is null-checked.
     */
    public EditCallback listener;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public StickerTabFragment stickerTab;
    /**
     * Rewritten after every balance change: on view creation, after spending and after a purchase.
     */
    public TextView coin_present_user;
    /**
     * Lookup table from SKU to coin amount, scanned by onPurchaseFinished.
     */
    public List<InAppProduct> products;
    public List<Fragment> pagerFragments;

    public ShopFragment() {
        // Required empty public constructor
    }

    public void onShopReady() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (EditCallback) context;
        } catch (ClassCastException ignore) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here, and re-fetched in onCreateView if still null, because several callbacks use
        // it without checking.
        activity = getActivity();
        downloader = new Downloader(getActivity());
        // Rebuilt on every onCreate. Order does not matter because onPurchaseFinished scans the
        // whole list.
        products = new ArrayList();
        products.add(new InAppProduct("evrabex_inapp_1", "published", "managed_by_android", false, "en_US", "10 Coins", "Buy 10 Coins", true, 1000000L, 10L));
        products.add(new InAppProduct("evrabex_inapp_2", "published", "managed_by_android", false, "en_US", "20 Coins", "Buy 20 Coins", true, 2000000L, 20L));
        products.add(new InAppProduct("evrabex_inapp_3", "published", "managed_by_android", false, "en_US", "30 Coins", "Buy 30 Coins", true, 3000000L, 30L));
        products.add(new InAppProduct("evrabex_inapp_4", "published", "managed_by_android", false, "en_US", "50 Coins", "Buy 50 Coins", true, 5000000L, 50L));
        products.add(new InAppProduct("evrabex_inapp_5", "published", "managed_by_android", false, "en_US", "90 Coins", "Buy 90 Coins", true, 8000000L, 90L));
        products.add(new InAppProduct("evrabex_inapp_6", "published", "managed_by_android", false, "en_US", "120 Coins", "Buy 120 Coins", true, 10000000L, 120L));
        products.add(new InAppProduct("evrabex_inapp_7", "published", "managed_by_android", false, "en_US", "240 Coins", "Buy 240 Coins", true, 20000000L, 240L));
        products.add(new InAppProduct("evrabex_inapp_8", "published", "managed_by_android", false, "en_US", "610 Coins", "Buy 610 Coins", true, 50000000L, 610L));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_shop, container, false);
        if (activity == null) {
            activity = getActivity();
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A fresh tab is used by default and replaced below if the child manager already holds a
        // restored one.
        stickerTab = new StickerTabFragment(activity);
        // A sticker tab restored with the screen is the page the pager shows again, so it is the
        // one that gets the click listener below.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof StickerTabFragment) {
                stickerTab = (StickerTabFragment) child;
            }
        }
        // Pager indexes follow this order (0 coins, 1 subscribe, 2 stickers). onTabSelected passes
        // the tab position straight to the pager, so tab order must match this list.
        pagerFragments = new ArrayList();

        pagerFragments.add(new CoinsFragment());
        pagerFragments.add(new SubscribeFragment());
        pagerFragments.add(stickerTab);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);

        FragmentListAdapter listAdapter = new FragmentListAdapter(
                getChildFragmentManager(), pagerFragments);
        viewPager.setAdapter(listAdapter);

        // Syncs from pager to tabs. The tab listener below syncs the other way.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d("onTabUnselected", tab.getText().toString());
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.d("onTabUnselected", tab.getText().toString());
            }
        });

        TextView title = (TextView) rootView.findViewById(R.id.tv_title);
        title.setTypeface(FontManager.getInstance().typeface);
        title.setText("Sticker Shop");

        coin_present_user = (TextView) rootView.findViewById(R.id.coin_present_user);

        View backButton = rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shopListener != null) {
                    ShopFragment.this.shopListener.onBack();
                }
            }
        });

        // Assigned after the pager is built, onto whichever sticker tab instance the pager holds.
        stickerTab.clickListener = new StickerTabFragment.StickerClickListener() {
            @Override
            public void onItemClick(DownloadItem item, List items, int position) {
                if (activity != null) {
                    DensityUtils.hideKeyboard(activity);
                }
                // Stickers are opened in preview with isFrame false.
                openPreviewFragment(items, position, false);
            }

            @Override
            public void onItemSelect(DownloadItem item, List items, int position) {
                if (activity != null) {
                    DensityUtils.hideKeyboard(activity);
                }
                if (item.getType() == 1) {
                    // Spends 100 coins before the download starts. For example, a balance of 150
                    // becomes 50 and the download begins. A balance of 99 shows a toast and stays
                    // unchanged.
                    if (CoinWallet.getCoins() >= 100) {
                        CoinWallet.setCoins(CoinWallet.getCoins() - 100);
                        coin_present_user.setText(Long.toString(CoinWallet.getCoins()));
                        purchaseSticker(item, position);
                    } else {
                        Toast.makeText(getActivity(), "Coins Not Enough!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (listener != null) {
                        listener.onItemSelected(item, position);
                    }
                }
            }
        };
        // Shows the current wallet balance as soon as the view is built.
        coin_present_user.setText(Long.toString(CoinWallet.getCoins()));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * @return true if this fragment was removed
     */
    public boolean handleBack() {
        // Returns false when back only closed an open preview, and true when the shop itself was
        // removed.
        DensityUtils.hideKeyboard(activity);
        PreviewFragment previewFragment = FragmentHelper.findPreviewThumbnails(getActivity());
        if (previewFragment != null
                && previewFragment.isVisible()) {
            // close active Preview fragment
            previewFragment.closePreview();
            return false;
        }
        activity.getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
        return true;
    }

    public void refreshItem(int position) {
        // Does nothing until the sticker tab has created its adapter.
        if (stickerTab.adapter != null) {
            stickerTab.adapter.notifyItemChanged(position);
        }
    }

    public void setShopListener(ShopListener listener) {
        this.shopListener = listener;
    }

    /**
     * Always downloads in non-frame mode and shows no ad. Unlike the preview path, it updates no
     * page label.
     */
    public final void purchaseSticker(final DownloadItem item, final int position) {
        Downloader.DownloadCallback callback = new Downloader.DownloadCallback() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onFinished(List files) {
                if (listener != null) {
                    listener.onDownloaded(item, position);
                }

                item.setStatus(2);
            }

            @Override
            public void onFailed() {
            }
        };
        downloader.download(activity, item.getUrl(), item.getPath(), item.getName(), item.getName(), callback, false);
    }

    public void onPurchaseFinished(PurchaseModel purchase) {
        // Every product whose SKU equals the purchase's product id is credited. For example, a
        // balance of 5 and a match whose getCoins() is 20 gives 25. An unknown id credits nothing,
        // but the label is still rewritten.
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getSku().equals(purchase.getProductId())) {
                CoinWallet.setCoins(CoinWallet.getCoins() + products.get(i).getCoins());
            }
        }
        coin_present_user.setText(Long.toString(CoinWallet.getCoins()));
    }

    public final void openPreviewFragment(List items, int position, boolean isFrame) {
        // The preview is shown in the fml_preview_thumb_fragment container.
        FragmentHelper.showPreviewThumbnails(activity, R.id.fml_preview_thumb_fragment,
                items, position, isFrame);
    }

    public interface ShopListener {
        void onBack();
    }
}
