/*
 * Lists file entries from SettingsModel items, showing each name with an icon: a folder icon for
 * directories, a music icon for names AppUtils.isMp3File accepts, and a generic file icon for the
 * rest.
 */
package com.CydaVex.Disney.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.CydaVex.Disney.ModelClass.SettingsModel;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.UtilityClass.AppUtils;

import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    ArrayList<SettingsModel> files;
    Context context;

    /**
     * The inflater comes from the given context's system service once and is reused by every
     * getView call.
     */
    public FileListAdapter(Context context, ArrayList<SettingsModel> files) {
        this.context = context;
        this.files = files;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.file_list_item, parent, false);
        ((TextView) convertView.findViewById(R.id.fname)).setText(files.get(position).getName());
        // The directory test runs first, so a directory whose name isMp3File accepts still gets
        // the folder icon.
        int imgResid = files.get(position).isDirectory() ?
                R.drawable.vac_folder
                : AppUtils.isMp3File(files.get(position).getName()) ?
                R.drawable.vac_ic_music : R.drawable.vac_file;
        ((ImageView) convertView.findViewById(R.id.imgfile)).setImageResource(imgResid);
        return convertView;
    }
}
