/*
 * Shows a list of actor names as text rows, one row per entry of names. getView inflates a row for
 * every call and sets its text through ViewHolder, whose constructor has ButterKnife fill textView
 * from the row.
 */
package com.CydaVex.Disney.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CydaVex.Disney.R;

public class ActorName_smallAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    String[] names;

    @Override
    public int getCount() {
        return names.length;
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
        // convertView is replaced on every call, so rows are never reused and each row gets its
        // own new holder.
        convertView = layoutInflater.inflate(R.layout.single_raw_actor_name_small, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        holder.textView.setText(names[position]);
        return convertView;

    }

    static class ViewHolder {
        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

        @BindView(R.id.tv_actor_name)
        TextView textView;
    }
}
