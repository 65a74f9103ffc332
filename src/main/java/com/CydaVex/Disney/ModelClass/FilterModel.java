package com.CydaVex.Disney.ModelClass;

/**
 * Log of one request, handed to callbacks and error reports: query is the URL that was sent and
 * position the HTTP status code that came back.
 */
public class FilterModel {

    private String query;
    private int position;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
