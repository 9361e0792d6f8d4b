// Stand-in for Google Play services' InstanceID (not served here): tokens come from a random id.
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private static final InstanceID INSTANCE = new InstanceID();
    private final String id = UUID.randomUUID().toString();

    public static InstanceID getInstance(Context context) {
        return INSTANCE;
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        // No network call here, unlike Play services, so this never throws.
        return id + ":" + authorizedEntity;
    }
}
