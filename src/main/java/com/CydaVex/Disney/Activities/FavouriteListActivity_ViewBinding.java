/*
 * Connects FavouriteListActivity's six annotated view fields and five click methods to the given
 * view tree, and undoes it in unbind. Fields are found and cast in one step. Each clickable view
 * gets a DebouncingOnClickListener and is kept in a private field so unbind can detach it. unbind
 * runs once; a second call throws because target is cleared first.
 */
package com.CydaVex.Disney.Activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.CydaVex.Disney.R;

public class FavouriteListActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind and checked at its start.
     */
    private FavouriteListActivity target;

    private View view2131296307;
    private View view2131296421;
    private View view2131296422;
    private View view2131296423;
    private View view2131296413;

    public FavouriteListActivity_ViewBinding(final FavouriteListActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a different view type makes the lookup throw an exception that names the
        // field.
        target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.lv_song_activity, "field 'listView'", ListView.class);
        target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
        // None of the five clickable views is a bound field here, so each is kept only in a
        // private field for unbind.
        view = Utils.findRequiredView(source, R.id.iv_search_canclce, "method 'setSearchCancel'");
        view2131296423 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setSearchCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search, "method 'setSearchLayout'");
        view2131296421 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setSearchLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'SetSearchBack'");
        view2131296422 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SetSearchBack();
            }
        });
        // iv_back_home and btn_back run different methods, but both call onBackPressed.
        view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'setIvBack'");
        view2131296413 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setIvBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'setBackButton'");
        view2131296307 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBackButton();
            }
        });

    }

    @Override
    public void unbind() {
        FavouriteListActivity target = this.target;
        // Refuses a second unbind with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_header_name = null;
        target.et_search = null;
        target.ll_main = null;
        target.ll_search = null;
        target.listView = null;
        target.ll_nodata = null;

        // Detaching the listeners drops their references to target along with the view references.
        view2131296423.setOnClickListener(null);
        view2131296423 = null;
        view2131296421.setOnClickListener(null);
        view2131296421 = null;
        view2131296422.setOnClickListener(null);
        view2131296422 = null;
        view2131296413.setOnClickListener(null);
        view2131296413 = null;
        view2131296307.setOnClickListener(null);
        view2131296307 = null;
    }
}
