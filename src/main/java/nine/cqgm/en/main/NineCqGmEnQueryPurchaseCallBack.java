/*
 * Single callback delivering a HashMap of string keys to offer-detail beans.
 */
package nine.cqgm.en.main;

import java.util.HashMap;

public interface NineCqGmEnQueryPurchaseCallBack {

    void productDetail(HashMap<String, NineCqGmEnOneTimePurchaseOfferDetailBean> details);
}
