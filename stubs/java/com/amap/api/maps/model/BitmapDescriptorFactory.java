// Stand-in for the AMap SDK (com.amap.api.maps.model): makes marker images.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null, 0, hue);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId, 0);
    }

    /** Keeps a copy: callers recycle the bitmap right after. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        Bitmap copy = bitmap == null || bitmap.isRecycled() ? null
                : bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), false);
        return new BitmapDescriptor(copy, 0, 0);
    }
}
