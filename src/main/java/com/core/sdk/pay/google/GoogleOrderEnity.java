/*
 * Holds one failed Play delivery as a LitePal row so GoogleBillingHelper can resend it later. The
 * signature is the key used to update and delete rows, verify holds the purchase JSON, and uuid
 * holds the account id sent with it.
 */
package com.core.sdk.pay.google;

import org.litepal.crud.LitePalSupport;

public class GoogleOrderEnity extends LitePalSupport{
    private String verify;
    private String uuid;
    private String signature;

    public String getSignature() {
        return signature;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVerify() {
        return verify;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    @Override
    public String toString() {
        return "GoogleOrderEnity{" +
                "verify='" + verify + '\'' +
                ", uuid='" + uuid + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
