/*
 * Shows purchasable products in a grid, one cell per product with its price, name and a pay
 * button. A tap on the pay button hands that cell's product to the listener given at construction.
 * setItems swaps the backing list and asks the grid to redraw, and getCount and getView then read
 * from that list.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import crown.heart.photo.editor.R;

import java.util.ArrayList;
import java.util.List;

import billing.InAppProduct;

public class CoinGridAdapter extends BaseAdapter {
  /**
   * Starts empty, so the grid shows no cells until setItems is called; the list passed to setItems
   * is stored as given.
   */
  private List<InAppProduct> items = new ArrayList<>();
  private final CoinPayListener payListener;
  private final  LayoutInflater inflater;
  public interface CoinPayListener {
    void onPay(InAppProduct inAppProduct);
  }

  public CoinGridAdapter(Context context, CoinPayListener payListener) {
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.payListener = payListener;
  }

  public void setItems(List<InAppProduct> items){
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int i) {
    return null;
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    View v = view;
    // Inflates only when the grid offers no recycled cell; a recycled cell keeps its views and
    // just has its text and click listener replaced below.
    if (view == null) {
      v = inflater.inflate(R.layout.itemcoin_gird, null);
    }
    TextView coinPrice = v.findViewById(R.id.coin_price);
    TextView coinName = v.findViewById(R.id.coin_name);
    Button pay = v.findViewById(R.id.price_pay);
    InAppProduct inAppProduct = items.get(i);
    coinPrice.setText(inAppProduct.getPrice());
    coinName.setText(inAppProduct.getName());
    pay.setText(inAppProduct.getButtonText());
    // The listener is rebuilt on every getView, so a recycled cell always pays for the product it
    // shows now, not the one it showed before.
    final InAppProduct clickedItem = inAppProduct;
    pay.setOnClickListener(v1 -> onPayClicked(clickedItem, v1));
    return v;
  }

  private void onPayClicked(InAppProduct inAppProduct, View view) {
    // The view that was clicked is not passed on; the listener only learns which product was
    // chosen.
    this.payListener.onPay(inAppProduct);
  }
}
