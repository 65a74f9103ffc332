package com.CydaVex.Disney.ModelClass;

/**
 * One TBL_SETTING row: count holds ST_ID and label holds ST_TIME.
 */
public class ListItemModel {

    public int count;
    public String label;

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }
}
