/*
 * Builds and runs one blocking HTTP request and returns every outcome, success or failure, as an
 * HttpResponse2 instead of throwing. A caller picks GET or POST through the factories, may chain
 * timeout and header setters and set a socket factory, then calls execute. execute turns the JSON
 * body into bytes for send. send sets up and opens the connection, writes the body, reads the
 * whole reply as text, and maps each kind of failure to an error response whose body names it.
 */
package com.minevel.aiqua.sdk.internal;

import com.minevel.aiqua.sdk.PreferenceHelper;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class HttpRequest2 {

    /**
     * Applied only when the opened connection is an HttpsURLConnection; null leaves the platform
     * default in place.
     */
    private SSLSocketFactory sslSocketFactory;
    final String url, method;
    final JSONObject body;
    /**
     * Adding the same header name twice keeps only the last value.
     */
    final Map headers = new HashMap();
    int readTimeout = 5000;
    int connectTimeout = 5000;

    HttpRequest2(String url, String method, JSONObject body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    public static HttpRequest2 get(String url) {
        return new HttpRequest2(url, "GET", null);
    }

    public static HttpRequest2 post(String url, JSONObject body) {
        return new HttpRequest2(url, "POST", body);
    }

    /**
     * Timeouts are held in milliseconds, five seconds by default; the setters take seconds, so 10
     * becomes 10000, and return this for chaining.
     */
    public HttpRequest2 setConnectTimeout(int seconds) {
        this.connectTimeout = seconds * 1000;
        return this;
    }

    public HttpRequest2 setReadTimeout(int seconds) {
        this.readTimeout = seconds * 1000;
        return this;
    }

    public HttpRequest2 addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }

    public void setSSLSocketFactory2(SSLSocketFactory factory) {
        this.sslSocketFactory = factory;
    }

    public HttpResponse2 execute() {
        // A null body means no payload, which is how GET requests skip the output stream; the JSON
        // text is encoded with the platform default charset.
        return this.send(this.body != null ? this.body.toString().getBytes() : null);
    }

    private HttpResponse2 send(byte[] payload) {
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        InputStreamReader streamReader = null;
        BufferedReader bufferedReader = null;
        // Stays -1 if a failure happens before the status is read, so error responses can carry
        // -1.
        int responseCode = -1;
        HttpResponse2 response;
        try {
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument((new URL(this.url)).openConnection());
            if (this.sslSocketFactory != null && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(this.sslSocketFactory);
            }

            Iterator headerNames = this.headers.keySet().iterator();

            while (headerNames.hasNext()) {
                String headerName = (String) headerNames.next();
                connection.setRequestProperty(headerName, (String) this.headers.get(headerName));
            }

            if (payload != null) {
                connection.setDoOutput(true);
            }

            // Output mode, method and timeouts are all set before connect, because
            // HttpURLConnection rejects request settings once it is connected.
            connection.setRequestMethod(this.method);
            connection.setConnectTimeout(this.connectTimeout);
            connection.setReadTimeout(this.readTimeout);
            connection.connect();
            if (payload != null) {
                outputStream = connection.getOutputStream();
                outputStream.write(payload);
            }

            responseCode = connection.getResponseCode();
            // For a status of 400 or higher, getInputStream throws an IOException, so such replies
            // end in the IOException branch with responseCode already filled in.
            inputStream = connection.getInputStream();
            streamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(streamReader);
            StringBuilder builder = new StringBuilder();

            String line;
            // readLine drops line terminators, so a body made of the lines a and b comes back as
            // ab.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }

            response = HttpResponse2.create(this, builder.toString(), responseCode, connection.getHeaderFields(), false);
            return response;
        } catch (MalformedURLException e) {
            response = HttpResponse2.create(this, "MalformedURLException", responseCode, null, true);
            return response;
        } catch (IOException e) {
            // certificate validation failures are reported separately from other I/O errors
            String message = e.getMessage();
            // A null message, or one without that class name, becomes a generic IOException error;
            // otherwise the branch falls through to the return after finally.
            if (message == null || !message.contains("CertPathValidatorException")) {
                response = HttpResponse2.create(this, "IOException", responseCode, null, true);
                return response;
            }

            response = HttpResponse2.create(this, "CertPathValidatorException", responseCode, null, true);
        } catch (OutOfMemoryError e) {
            response = HttpResponse2.create(this, "OutOfMemoryError", responseCode, null, true);
            return response;
        } catch (Throwable e) {
            response = HttpResponse2.create(this, e.toString(), responseCode, null, true);
            return response;
        } finally {
            // Runs on every exit, including the returns inside the catch blocks, releasing the
            // reader chain from the outer wrapper inward, then the output stream and the
            // connection; disconnect is skipped when opening the connection failed.
            PreferenceHelper.closeQuietly((Closeable) bufferedReader);
            PreferenceHelper.closeQuietly((Closeable) streamReader);
            PreferenceHelper.closeQuietly((Closeable) inputStream);
            PreferenceHelper.closeQuietly((Closeable) outputStream);
            if (connection != null) {
                connection.disconnect();
            }

        }

        return response;
    }
}
