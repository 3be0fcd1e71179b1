// Stand-in for the Adjust SDK: callback for Adjust.getAdid.
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
