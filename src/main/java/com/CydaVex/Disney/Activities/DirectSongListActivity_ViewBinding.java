/*
 * Connects DirectSongListActivity's twelve annotated view fields and its click methods to views in
 * the given source tree, and undoes that in unbind. The constructor looks up each required view by
 * id, casting it when a field needs a type. It wraps every click handler in
 * DebouncingOnClickListener. The seven views that get listeners are also kept in private fields so
 * unbind can detach them. Calling unbind a second time throws, because the first call clears
 * target.
 */
package com.CydaVex.Disney.Activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.CydaVex.Disney.R;

public class DirectSongListActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses it to tell whether it has already run.
     */
    private DirectSongListActivity target;

    private View view2131296422;
    private View view2131296421;
    private View view2131296423;
    private View view2131296311;
    private View view2131296313;
    private View view2131296312;
    private View view2131296413;

    public DirectSongListActivity_ViewBinding(final DirectSongListActivity target, View source) {
        this.target = target;

        View view;
        // A layout without this id, or with a view of another type, makes the lookup throw an
        // exception that names the field.
        target.lv_main = Utils.findRequiredViewAsType(source, R.id.lv_main, "field 'lv_main'", ListView.class);
        target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        // This view serves both a field and a click method, so it is found once and then cast, and
        // the same reference gets the listener.
        view = Utils.findRequiredView(source, R.id.iv_search_canclce, "field 'iv_search_cancle' and method 'setSerchCancle'");
        target.iv_search_cancle = Utils.castView(view, R.id.iv_search_canclce, "field 'iv_search_cancle'", ImageView.class);
        view2131296423 = view;
        // The debouncing listener ignores rapid repeat taps, so setSerchCancel runs once per tap
        // burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setSerchCancle();
            }
        });
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_back_home, "field 'iv_back_home' and method 'setBackHome'");
        target.iv_back_home = Utils.castView(view, R.id.iv_back_home, "field 'iv_back_home'", ImageView.class);
        view2131296413 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBackHome();
            }
        });
        target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearLayout'", LinearLayout.class);
        target.swipe_refresh_song = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_song, "field 'swipe_refresh_song'", SwipeRefreshLayout.class);
        target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
        target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
        target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
        // btn_retry and btn_retry_internet both run setRetry, so either panel's button starts a
        // new fetch.
        view = Utils.findRequiredView(source, R.id.btn_retry, "method 'setRetry'");
        view2131296312 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setRetry();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_retry_internet, "method 'setRetry'");
        view2131296313 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setRetry();
            }
        });
        // iv_search, iv_search_back and btn_okay have no field in the activity; they are kept only
        // here for unbind.
        view = Utils.findRequiredView(source, R.id.iv_search, "method 'setSerchLayout'");
        view2131296421 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setSerchLayout();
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
        view = Utils.findRequiredView(source, R.id.btn_okay, "method 'setBackHome'");
        view2131296311 = view;
        // btn_okay shares setBackHome with iv_back_home, so both leave through onBackPressed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBackHome();
            }
        });

    }

    @Override
    public void unbind() {
        DirectSongListActivity target = this.target;
        // A second unbind is refused with IllegalStateException instead of failing on the nulled
        // fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the bound fields drops the activity's references to the view tree.
        target.lv_main = null;
        target.ll_main = null;
        target.ll_search = null;
        target.iv_search_cancle = null;
        target.et_search = null;
        target.iv_back_home = null;
        target.tv_header_name = null;
        target.linearLayout = null;
        target.swipe_refresh_song = null;
        target.ll_no_internet = null;
        target.ll_no_data = null;
        target.ll_no_record = null;

        // Removing each listener releases the anonymous listener objects, which hold a reference
        // to target.
        view2131296423.setOnClickListener(null);
        view2131296423 = null;
        view2131296413.setOnClickListener(null);
        view2131296413 = null;
        view2131296312.setOnClickListener(null);
        view2131296312 = null;
        view2131296313.setOnClickListener(null);
        view2131296313 = null;
        view2131296421.setOnClickListener(null);
        view2131296421 = null;
        view2131296422.setOnClickListener(null);
        view2131296422 = null;
        view2131296311.setOnClickListener(null);
        view2131296311 = null;
    }
}
