package com.CydaVex.Disney.ModelClass;

/**
 * Log of one request, handed to callbacks and error reports: url is the URL that was sent and
 * statusCode the HTTP status code that came back.
 */
public class FilterModel {

    private String url;
    /**
     * Stays 0, which is not an HTTP status, until setStatusCode is called.
     */
    private int statusCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
