/*
 * Checked exception raised for a reply whose status is not 200. It keeps the whole HttpResponse so
 * handlers can read its status and body.
 */
package com.selvobex.chess.app;

import java.net.http.HttpResponse;

public final class HttpStatusException extends Exception {
    
    private static final long serialVersionUID = 1L;
    private final HttpResponse response;

    HttpStatusException(HttpResponse response) {
        this.response = response;
    }

    public HttpResponse getResponse() {
        return response;
    }
}
