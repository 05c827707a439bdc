/*
 * Shows the coin packs from the billing manager's product list in a grid and starts a purchase
 * when the user pays for one. Each loaded product becomes an InAppProduct whose coin count comes
 * from a fixed SKU table. A finished purchase is handed to the shop fragment found in the host
 * activity.
 */
package app.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import crown.heart.photo.editor.R;

import app.config.FragmentHelper;

import app.editor.fragments.ShopFragment;

import app.ui.adapters.CoinGridAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import billing.InAppProduct;

import model.ProductModel;
import model.PurchaseModel;

public class CoinsFragment extends Fragment implements CoinGridAdapter.CoinPayListener {

    public GridView coinsGrid;
    public CoinGridAdapter coinsAdapter;

    /**
     * Maps each known in-app SKU to the coins it grants; any other SKU yields 0, so an unknown
     * product still shows as "+0 Coins".
     */
    public final int getCoinsForSku(String sku) {
        switch(sku) {
            case "evrabex_inapp_1":
                return 10;

            case "evrabex_inapp_2":
                return 20;

            case "evrabex_inapp_3":
                return 30;

            case "evrabex_inapp_4":
                return 50;

            case "evrabex_inapp_5":
                return 90;

            case "evrabex_inapp_6":
                return 120;

            case "evrabex_inapp_7":
                return 240;

            case "evrabex_inapp_8":
                return 610;
        }

        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_coin, container, false);

        coinsGrid = (GridView) view.findViewById(R.id.idGVcourses);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created here, after the view exists, and showCoinPacks skips updating it
        // while it is null.
        coinsAdapter = new CoinGridAdapter(view.getContext(), this);
        coinsGrid.setAdapter(coinsAdapter);

        // Observing with the view lifecycle owner stops updates once the view is destroyed.
        // LiveData also replays the last posted list to this new observer.
        BillingManager.instance.getProductsLiveData().observe(getViewLifecycleOwner(), list -> {
            showCoinPacks((List<ProductModel>) list);
        });
    }

    @Override
    public void onPay(InAppProduct InAppProduct) {
        FragmentActivity activity = getActivity();
        // getActivity is null when the fragment is detached, so the tap is ignored.
        if (activity == null)
            return;

        BillingManager.instance.buyProduct(activity, InAppProduct.getSku(), (purchase) -> {
            deliverPurchase(activity, purchase);
        });
    }

    /**
     * Example: a product with the fourth in-app SKU gets 50 coins and the label "+50 Coins". The
     * status, locale and flag arguments are fixed values, while price text, title and price amount
     * are copied from the product.
     */
    public final void showCoinPacks(List<ProductModel> productDetailsList) {
        List<InAppProduct> productList = new ArrayList<>();

        for (ProductModel skuDetails : productDetailsList) {
            int coins = getCoinsForSku(skuDetails.getSku());

            productList.add(new InAppProduct(skuDetails.getSku(),
                    "published",
                    "managed_by_android",
                    false,
                    "en_US",
                    skuDetails.getPrice(),
                    MessageFormat.format("+{0} Coins", coins),
                    true,
                    skuDetails.getTitle(),
                    coins,
                    skuDetails.getPriceAmount()));
        }

        if (coinsAdapter != null)
            coinsAdapter.setItems(productList);
    }

    /**
     * If no shop fragment is found, the purchase is not delivered anywhere.
     */
    public static void deliverPurchase(FragmentActivity activity, PurchaseModel iap) {
        ShopFragment shopFragment = FragmentHelper.findShop(activity);
        if (shopFragment != null)
            shopFragment.onPurchaseFinished(iap);
    }
}
