// Stand-in for Google Play services' advertising id client: only the members this project calls.
// There are no Play services here, so getAdvertisingIdInfo always throws
// GooglePlayServicesNotAvailableException; it never makes up an id.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {
    // ConnectionResult.SERVICE_MISSING
    private static final int SERVICE_MISSING = 1;

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        throw new GooglePlayServicesNotAvailableException(SERVICE_MISSING);
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
