/*
 * A plain stand-in for the video cache library: no cache, videos play from their own URL.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    /**
     * Gives the URL back as is; the library returns a local caching proxy URL.
     */
    public String getProxyUrl(String url) {
        return url;
    }
}
