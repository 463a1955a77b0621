/*
 * A small replacement of the outside HTTP client library: real requests over HttpURLConnection on a
 * background thread, answered on the main looper. The system property "api.base" (for example
 * http://127.0.0.1:8080), when set, replaces scheme, host and port of every URL.
 */
package com.appbox.retrofithttp;

import android.os.Handler;
import android.os.Looper;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.dialog.RequestHandle;

public class RetrofitHttpManager {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "http");
            t.setDaemon(true);
            return t;
        }
    });

    public static Request post(String url) {
        return new Request("POST", url);
    }

    public static Request get(String url) {
        return new Request("GET", url);
    }

    /** One request: form fields for POST, query for GET. */
    public static class Request {
        private final String method;
        private final String url;
        private final Map<String, String> params = new LinkedHashMap<>();

        Request(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public Request params(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Request params(Map<String, String> map) {
            params.putAll(map);
            return this;
        }

        public RequestHandle execute(final SimpleCallBack callBack) {
            final RequestHandle handle = new RequestHandle();
            final String target = rebase(url);
            final Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Object body;
                    try {
                        body = call(target);
                    } catch (Exception e) {
                        body = new ApiException(String.valueOf(e.getMessage()));
                    }
                    final Object result = body;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (handle.isDisposed()) {
                                return;
                            }
                            if (result instanceof ApiException) {
                                callBack.onError((ApiException) result);
                            } else {
                                callBack.onSuccess(result);
                            }
                        }
                    });
                }
            });
            return handle;
        }

        private String call(String target) throws Exception {
            String form = encode();
            boolean get = "GET".equals(method);
            if (get && !form.isEmpty()) {
                target += (target.contains("?") ? "&" : "?") + form;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
            try {
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod(method);
                if (!get) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.getBytes("UTF-8"));
                    out.close();
                }
                int code = conn.getResponseCode();
                if (code < 200 || code > 299) {
                    throw new ApiException("HTTP " + code);
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                in.close();
                return bytes.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        }

        private String encode() throws Exception {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                String value = e.getValue() == null ? "" : e.getValue();
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            return sb.toString();
        }
    }

    /** Points the URL at "api.base" when that property is set; the path and query stay. */
    static String rebase(String url) {
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty()) {
            return url;
        }
        try {
            URL u = new URL(url);
            return base.replaceAll("/+$", "") + u.getFile();
        } catch (Exception e) {
            return url;
        }
    }
}
