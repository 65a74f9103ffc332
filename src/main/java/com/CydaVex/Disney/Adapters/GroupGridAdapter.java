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

/**
 * Grid of track groups. Each cell is one inner list, labelled from its first entry, at a fixed
 * pixel size.
 */
public class GroupGridAdapter extends BaseAdapter {
    Context context;
    ArrayList<ArrayList<MovieModel>> albumGroups;
    LayoutInflater inflater;
    int itemHeight;
    int itemWidth;
    boolean showAlternateName = false;

    public GroupGridAdapter(Context context, ArrayList<ArrayList<MovieModel>> albumgroups, int itemWidth, int itemHeight, boolean showAlternateName) {
        this.context = context;
        this.albumGroups = albumgroups;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.showAlternateName = showAlternateName;
    }

    @Override
    public int getCount() {
        return albumGroups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole group at position.
        return albumGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.single_raw_songs_grid, parent, false);
        // Applies the fixed width and height passed to the constructor to every cell.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        convertView.setLayoutParams(params);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        // The label comes from getArtist when showAlternateName is set, else from getAlbum. Every
        // group needs at least one entry or get(0) throws.
        tv_name.setText(showAlternateName ? albumGroups.get(position).get(0).getArtist() : albumGroups.get(position).get(0).getAlbum());
        return convertView;
    }
}
