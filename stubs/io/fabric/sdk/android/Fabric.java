package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric's kit registry (not served): the kits need no start-up here. */
public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}
