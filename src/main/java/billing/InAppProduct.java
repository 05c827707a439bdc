/*
 * Keeps the five values the coin grid shows; two public constructors take longer argument lists
 * and pass on only those five.
 */
package billing;

/**
 * A coin pack as the coin grid shows it: its store id, price text, name, button text and the
 * coins it is worth.
 */
public class InAppProduct {

    private final String sku;
    private final String price;
    private final String name;
    private final String buttonText;
    private final long coins;

    public InAppProduct(String sku, String status, String purchaseType, boolean autoFill, String locale,
                        String name, String buttonText, boolean enabled, long priceMicros, long coins) {
        // On this path price stays null; status, purchase type, auto fill, locale, the enabled
        // flag and price micros are dropped.
        this(sku, null, name, buttonText, coins);
    }

    public InAppProduct(String sku, String status, String purchaseType, boolean autoFill, String locale,
                        String price, String buttonText, boolean enabled, String title, int coins, long priceMicros) {
        // Here title becomes the name, and the int coin count widens to long.
        this(sku, price, title, buttonText, coins);
    }

    private InAppProduct(String sku, String price, String name, String buttonText, long coins) {
        this.sku = sku;
        this.price = price;
        this.name = name;
        this.buttonText = buttonText;
        this.coins = coins;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getButtonText() {
        return buttonText;
    }

    public long getCoins() {
        return coins;
    }
}
