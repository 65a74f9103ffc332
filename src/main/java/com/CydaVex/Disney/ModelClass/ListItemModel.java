package com.CydaVex.Disney.ModelClass;

/**
 * One TBL_SETTING row: id holds ST_ID and time holds ST_TIME.
 */
public class ListItemModel {

    public int id;
    /**
     * ST_TIME is kept as the string the row holds, without parsing.
     */
    public String time;

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }
}
