// Stand-in for xUtils 2 (com.lidroid.xutils): query, form and multipart parameters of a request.
package com.lidroid.xutils.http;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    final List<String[]> queryParams = new ArrayList<String[]>();
    final List<String[]> bodyParams = new ArrayList<String[]>();
    final List<StreamParam> streamParams = new ArrayList<StreamParam>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** A stream parameter makes the request multipart/form-data. */
    public void addBodyParameter(String key, InputStream stream, long length, String fileName, String mimeType) {
        streamParams.add(new StreamParam(key, stream, length, fileName, mimeType));
    }

    static final class StreamParam {
        final String key;
        final InputStream stream;
        final long length;
        final String fileName;
        final String mimeType;

        StreamParam(String key, InputStream stream, long length, String fileName, String mimeType) {
            this.key = key;
            this.stream = stream;
            this.length = length;
            this.fileName = fileName;
            this.mimeType = mimeType;
        }
    }
}
