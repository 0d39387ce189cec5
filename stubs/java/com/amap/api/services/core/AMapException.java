// Stand-in for the AMap SDK (com.amap.api.services.core): a search service error.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String msg) {
        super(msg);
    }
}
