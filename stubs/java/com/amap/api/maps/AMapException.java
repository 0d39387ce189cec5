// Stand-in for the AMap SDK (com.amap.api.maps): thrown when the AMap app cannot be opened.
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String msg) {
        super(msg);
    }
}
