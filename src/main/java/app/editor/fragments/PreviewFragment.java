package app.editor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdWaterfall;
import app.ads.InterstitialLoadCallback;
import app.ads.RewardedListener;
import app.config.FragmentHelper;
import app.config.PrefsHelper;
import app.ui.adapters.ThumbPreviewAdapter;

import crown.heart.photo.editor.R;

import model.DownloadItem;
import model.EditCallback;

import java.util.List;

import download.Downloader;

public class PreviewFragment extends Fragment {
    public ViewPager viewPager;
    public ThumbPreviewAdapter previewAdapter;
    public List items;
    public Downloader downloader;
    public FragmentActivity activity;
    public int currentPosition;
    public DownloadItem currentSticker;
    public EditCallback listener;
    public boolean isFrame;

    public PreviewFragment() {
    }

    public static PreviewFragment newInstance(int position, boolean isFrame) {
        Bundle arg = new Bundle();
        arg.putInt("position", position);
        arg.putBoolean("is_frame", isFrame);
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public final void updateArrows(int position, View leftArrow, View rightArrow) {
        if (position == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }

        if (position == previewAdapter.getCount() - 1) {
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshPreview() {
        if (previewAdapter != null) {
            previewAdapter.setDownloadable(true);
            previewAdapter.refresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (EditCallback) context;
        } catch (ClassCastException ignore) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_preview_thumbnail, container, false);
        int position = 0;
        activity = getActivity();
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
        downloader = new Downloader(getActivity());
        isFrame = getArguments().getBoolean("is_frame", false);
        boolean premium = PrefsHelper.readDeviceFlag(activity);
        previewAdapter = new ThumbPreviewAdapter(getActivity(), items, isFrame,
                getString(R.string.upgrade_premium), premium);
        previewAdapter.setActionListener(new PreviewItemListener());
        AdWaterfall.preloadInterstitials(getActivity(), new InterstitialLoadCallback() {
            @Override
            public void onLoaded(boolean loaded) {
                if (loaded) {
                    if (currentSticker != null) {
                        downloadSticker(currentSticker, currentPosition, false);
                    }
                } else {
                    Toast.makeText(activity,
                            getString(R.string.watch_entire_video),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // left arrow button
        final View leftArrow = rootView.findViewById(R.id.imv_preview_arrow_left);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });

        // right arrow button
        final View rightArrow = rootView.findViewById(R.id.imv_preview_arrow_right);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (viewPager.getCurrentItem() < previewAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

        // view pager with adapter
        viewPager = (ViewPager) rootView.findViewById(R.id.vpg_preview_img);
        viewPager.setAdapter(previewAdapter);
        viewPager.setCurrentItem(position);
        updateArrows(position, leftArrow, rightArrow);
        viewPager.c(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void b(int state) {
            }

            @Override
            public void c(int position) {
                updateArrows(position, leftArrow, rightArrow);
            }
        });

        return rootView;
    }

    /**
     * dismiss the premium dialog if it is shown, otherwise remove this preview
     */
    public void closePreview() {
        BuyPremiumDialog dialog = FragmentHelper.findPremiumDialog(getActivity());
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
            return;
        }
        activity.getSupportFragmentManager()
                .m()
                .l(this)
                .g();
    }

    public final void downloadSticker(final DownloadItem item, final int position, final boolean showAd) {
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
                // manually change current item
                View rootView = viewPager.findViewWithTag("preview" + position);
                if (rootView != null) {
                    TextView textView = (TextView) rootView.findViewById(R.id.txt_preview_download);
                    if (textView != null) {
                        // show use button
                        textView.setText("USE");
                    }
                }
                if (showAd) {
                    AdWaterfall.showInterstitial(activity, null);
                }
            }

            @Override
            public void onFailed() {
            }
        };
        downloader.download(activity, item.getUrl(), item.getPath(), item.getName(), item.getName(), callback, isFrame);
    }

    public class PreviewItemListener implements ThumbPreviewAdapter.PreviewActionListener {
        @Override
        public void onUse(View view, DownloadItem item, int position) {
            if (item.getType() == 1) {
                if (item.isPremium()) {
                    if (PrefsHelper.readDeviceFlag(activity)) {
                        PreviewFragment.this.downloadSticker(item, position, false);
                    } else {
                        FragmentHelper.showPremiumDialog(activity, R.id.fml_preview_buy_premium_dialog,
                                false, new BuyPremiumDialog.DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        if (PrefsHelper.readDeviceFlag(activity)) {
                                            refreshPreview();
                                        }
                                    }
                                });
                    }
                } else {
                    AdWaterfall.showRewarded(PreviewFragment.this.activity, new RewardedListener() {
                        @Override
                        public void onRewarded() {
                            currentSticker = item;
                            currentPosition = position;
                        }

                        @Override
                        public void onClosed(boolean rewarded) {
                            PreviewFragment.this.downloadSticker(item, position, true);
                        }
                    });
                }
            } else {
                if (listener != null) {
                    listener.onItemSelected(item, position);
                }
            }

        }

        @Override
        public void onClose(View view) {
            closePreview();
        }
    }
}
