/*
 * Encodes the pairs as a form body, sends it in one POST and reads the whole reply as UTF-8 text.
 * Every IOException, including timeouts and the one getInputStream throws for an HTTP error
 * status, is printed and turned into "". Callers therefore check for an empty answer instead of
 * catching.
 */
package com.velneno.morefollower;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts name/value pairs to the app's server as a form and returns the answer's body, or an empty
 * text when the server cannot be reached.
 */
public class PostClass {

    public String httpPost(String url, List<NameValuePair> pairs, int timeout) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : pairs) {
                // Puts "&" before every pair except the first. For example, a with "b c" followed
                // by x with "1" gives a=b+c&x=1. A null name or value makes URLEncoder throw
                // NullPointerException, which the IOException handler does not catch.
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The same limit, in milliseconds, applies to connecting and to each read. A value of
            // 0 means no limit.
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // Enabling output makes HttpURLConnection send the request as a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
