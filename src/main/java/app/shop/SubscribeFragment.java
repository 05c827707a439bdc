/*
 * Shows a subscribe panel when the billing manager has loaded subscriptions and wires its buy
 * button to the first one. The fragment passes itself as purchase listener, so a reported
 * subscription purchase marks the user premium and notifies the app controller.
 */
package app.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.evrabex.photo.AppController;

import crown.heart.photo.editor.R;

import java.util.List;

import coins.CoinWallet;

import model.ProductModel;
import model.PurchaseModel;

public class SubscribeFragment extends Fragment implements BillingManager.PurchaseListener {

    public View subscribeView;
    public Button buyButton;

    public SubscribeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ads, container, false);

        subscribeView = (View) view.findViewById(R.id.view_subscribe);
        buyButton = (Button) view.findViewById(R.id.buyButtonAdsYearly);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view lifecycle owner ties updates to this view, and the latest posted list is
        // replayed on subscribe.
        BillingManager.instance.getSubscriptionsLiveData().observe(getViewLifecycleOwner(), list -> {
            showProducts((List<ProductModel>) list);
        });
    }

    public final void showProducts(List<ProductModel> itemList) {
        // An empty list hides the panel. Otherwise only the first subscription is offered, and
        // each new list rebinds the click listener.
        if (itemList.size() == 0) {
            subscribeView.setVisibility(View.GONE);
        }else {
            subscribeView.setVisibility(View.VISIBLE);

            ProductModel product = itemList.get(0);
            buyButton.setOnClickListener((view) -> onBuyClicked(product, view));
        }
    }

    private void onBuyClicked(ProductModel product, View view) {
        BillingManager.instance.buySubscription(getActivity(), product.getSku(), this);
    }

    @Override
    public void onPurchaseResult(PurchaseModel purchase) {
        // The premium flag is set before the controller is notified, whatever purchase object
        // arrives.
        CoinWallet.setPremium(true);
        AppController.getInstance().onPremiumPurchased(getActivity());
    }
}
