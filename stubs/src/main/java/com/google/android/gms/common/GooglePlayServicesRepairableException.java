// Stand-in for Google Play services: checked exception for Play services the user could repair.
package com.google.android.gms.common;

import android.content.Intent;

public class GooglePlayServicesRepairableException extends Exception {
    /**
     * Drops the status code and intent, which the real exception keeps and returns.
     */
    public GooglePlayServicesRepairableException(int connectionStatusCode, String message, Intent intent) {
        super(message);
    }
}
