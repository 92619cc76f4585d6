/*
 * Stand-in for xUtils 2's HttpRequest (no registry serves xUtils): only the HTTP method names
 * that the app passes to HttpUtils.send.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
