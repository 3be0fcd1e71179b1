/*
 * Plain data bean with a getter and setter for each field and no checks. Every string starts null
 * and priceAmountMicros starts 0 until set, and values come out exactly as they went in.
 */
package nine.cqgm.en.main;

/**
 * One product's one-time offer as queryBillingFlow hands it to the game.
 */
public class NineCqGmEnOneTimePurchaseOfferDetailBean {
    private String price;
    /**
     * A long amount; under the usual micros convention, 2.50 is 2,500,000, which fits without
     * floating-point rounding.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String productDes;
    private String productName;
    private String title;
    private String type;
    private String productId;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        // Nothing keeps this text consistent with priceAmountMicros or priceCurrencyCode; each is
        // stored as given.
        this.price = price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getProductDes() {
        return productDes;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
