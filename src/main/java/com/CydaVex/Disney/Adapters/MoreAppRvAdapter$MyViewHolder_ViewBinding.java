/*
 * Binds and releases the two views of MoreAppRvAdapter.MyViewHolder: the constructor looks up the
 * app image and the app name in the item view and stores them in the holder, and unbind sets both
 * fields back to null.
 */
package com.CydaVex.Disney.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CydaVex.Disney.R;

public class MoreAppRvAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private MoreAppRvAdapter.MyViewHolder target;

    public MoreAppRvAdapter$MyViewHolder_ViewBinding(MoreAppRvAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.iv_app_image = Utils.findRequiredViewAsType(source, R.id.iv_app_image, "field 'iv_app_image'", ImageView.class);
        target.tv_app_name = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tv_app_name'", TextView.class);
    }

    @Override
    public void unbind() {
        MoreAppRvAdapter.MyViewHolder target = this.target;
        // A second unbind call throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_app_image = null;
        target.tv_app_name = null;
    }
}
