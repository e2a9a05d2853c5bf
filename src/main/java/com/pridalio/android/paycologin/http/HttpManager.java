/*
 * Sends one HTTP request and hands the raw status code, status message and body to a
 * ResponseFactory. The URL is the fixed base address with its path replaced by the request path
 * and the query parameters appended. The connection is wrapped by Firebase Performance monitoring,
 * then gets timeouts, method, headers and an optional body before the response is read. Only a 200
 * response has its body read; any other code reaches the factory with a null body. Every stream
 * that was opened is closed and the connection is disconnected in the finally block, whether the
 * call returns or throws.
 */
package com.pridalio.android.paycologin.http;

import android.net.Uri;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.pridalio.android.paycologin.http.request.HttpRequest;
import com.pridalio.android.paycologin.http.response.HttpResponse;
import com.pridalio.android.paycologin.http.response.factory.ResponseFactory;
import com.pridalio.android.paycologin.util.Validate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HttpManager
 * Http 통신시 필요한 모든 정보를 담은 HttpRequest 객체를 입력 받아 Http Request를 수행한다.
 */

public class HttpManager
{
    private final String mBaseUrl;

    /**
     * Package-private, so outside code gets an instance only through classes in this package; the
     * base URL supplies scheme and host for every request.
     */
    HttpManager(String payCoApiBaseUrl)
    {
        mBaseUrl = payCoApiBaseUrl;
    }

    public <T> HttpResponse<T> execute(HttpRequest request, ResponseFactory<T> responseFactory) throws IOException
    {
        // The whole method blocks on connect and read, so the thread is checked before any network
        // work starts.
        Validate.runningOnWorkerThread(HttpManager.class.getCanonicalName() + "#execute(HttpRequest, Class<T>) method should be called from the worker thread");
        Validate.notNull(request, "request cannot be null");

        OutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;

        String resultBody = null;
        int resultCode;
        String resultMessage;

        try {
            Uri.Builder builder = Uri.parse(mBaseUrl).buildUpon();
            if (request.getPath() != null) {
                // path() replaces the base URL's own path rather than extending it: a base path of
                // /a and a request path of /b give a URL whose path is /b.
                builder.path(request.getPath());
            }
            Map<String, String> queryParams = request.getQueryParameters();
            if (queryParams != null) {
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    // appendQueryParameter encodes each key and value, so callers pass them
                    // unencoded.
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }

            URL url = new URL(builder.build().toString());
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            connection.setReadTimeout(request.getReadTimeout());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setRequestMethod(request.getMethod());
            connection.setDoInput(true);

            // Only these three methods turn on output; the body write below relies on it being
            // enabled.
            if ("POST".equals(request.getMethod())
                    || "PUT".equals(request.getMethod())
                    || "PATCH".equals(request.getMethod()))
            {
                connection.setDoOutput(true);
            }

            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // Method and headers must already be set here, because a connected HttpURLConnection
            // rejects changes to its request properties.
            connection.connect();

            if (request.getBody() != null) {
                outputStream = connection.getOutputStream();
                if (outputStream != null) {
                    // The body is sent as its toString() text, encoded with the platform default
                    // charset.
                    outputStream.write(request.getBody().toString().getBytes());
                    outputStream.flush();
                }
            }

            resultCode = connection.getResponseCode();
            // Only exactly 200 is read: a 201 or 204 reaches the factory with a null body.
            if (resultCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                if (inputStream != null) {
                    inputStreamReader = new InputStreamReader(inputStream);
                    reader = new BufferedReader(inputStreamReader);
                    StringBuilder resultStringBuilder = new StringBuilder();

                    String str;
                    // readLine drops line breaks, so a body of three lines such as an opening
                    // brace, a field and a closing brace is joined into one line with no
                    // separators.
                    while((str = reader.readLine()) != null) {
                        resultStringBuilder.append(str);
                    }
                    resultBody = resultStringBuilder.toString();
                }
            }

            resultMessage = connection.getResponseMessage();
            // The factory decides the concrete HttpResponse type and how a null body is treated.
            return responseFactory.newResponse(resultCode, resultMessage, resultBody);

        } finally {
            // Runs on success and on any thrown exception, so the connection is released either
            // way.
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
            if (reader != null) {
                reader.close();
            }
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
        }
    }

}
