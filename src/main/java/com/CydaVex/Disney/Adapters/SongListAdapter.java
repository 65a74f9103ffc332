/*
 * Shows MovieModel items as single-line rows with each item's title, inflating a new
 * single_raw_dialog row on every getView call.
 */
package com.CydaVex.Disney.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.CydaVex.Disney.ModelClass.MovieModel;
import com.CydaVex.Disney.R;

import java.util.ArrayList;

public class SongListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<MovieModel> items;

    public SongListAdapter(Context cont, ArrayList<MovieModel> items) {
        this.context = cont;
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must be non-null; its size is the row count and positions index it directly.
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem gives null and getItemId gives 0 for every position, so list callbacks must use
        // the position to read items.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View raw = LayoutInflater.from(this.context).inflate(R.layout.single_raw_dialog, parent, false);
        TextView single_raw = raw.findViewById(R.id.tv_single_raw);
        single_raw.setText(items.get(position).getTitle());
        return raw;
    }
}
