/*
 * Connects a SongListActivity to its inflated layout. The constructor looks up each required view
 * by id and stores it in the activity's fields. It also attaches debounced click listeners that
 * call the activity's handler methods. Views that only carry a click handler are kept in this
 * object's own fields so unbind can detach their listeners later. unbind nulls the activity's view
 * fields and clears all seven listeners; a second call throws IllegalStateException.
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

public class SongListActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and its null check is what detects a second unbind call.
   */
  private SongListActivity target;

  /**
   * Each of the seven View fields holds a clicked view only so unbind can remove its listener;
   * none of them is one of the activity's fields.
   */
  private View ivBackHomeView;

  private View ivSearchCancelView;

  private View ivSearchView;

  private View ivSearchBackView;

  private View btnRetryInternetView;

  private View btnRetryView;

  private View btnOkayView;

  public SongListActivity_ViewBinding(final SongListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field if the id is absent from
    // the layout or the view has another type, so the layout must contain every id listed here.
    target.lv_main = Utils.findRequiredViewAsType(source, R.id.lv_main, "field 'lv_main'", ListView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // iv_back_home needs both a field and a click handler, so it is found once and then cast
    // rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.iv_back_home, "field 'iv_back_home' and method 'setBackHome'");
    target.iv_back_home = Utils.castView(view, R.id.iv_back_home, "field 'iv_back_home'", ImageView.class);
    ivBackHomeView = view;
    // The debouncing listener ignores further clicks until the previous one has been handled, so a
    // rapid double tap calls setBackHome once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBackHome();
      }
    });
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearLayout'", LinearLayout.class);
    target.swipe_refresh_song = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_song, "field 'swipe_refresh_song'", SwipeRefreshLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    // The id is spelled iv_search_canclce in the resources; this view gets only a handler and has
    // no activity field.
    view = Utils.findRequiredView(source, R.id.iv_search_canclce, "method 'setSearchCancel'");
    ivSearchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSearchCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'setSearchLayout'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSearchLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'SetSearchBack'");
    ivSearchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetSearchBack();
      }
    });
    // btn_retry_internet and btn_retry both route to the same SetRetry handler.
    view = Utils.findRequiredView(source, R.id.btn_retry_internet, "method 'SetRetry'");
    btnRetryInternetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'SetRetry'");
    btnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetry();
      }
    });
    // btn_okay shares the setBackHome handler with iv_back_home.
    view = Utils.findRequiredView(source, R.id.btn_okay, "method 'setBackHome'");
    btnOkayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBackHome();
      }
    });
  }

  @Override
  public void unbind() {
    SongListActivity target = this.target;
    // The target is cleared right after this check, so any later unbind call fails here instead of
    // touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_main = null;
    target.ll_main = null;
    target.ll_search = null;
    target.et_search = null;
    target.iv_back_home = null;
    target.tv_header_name = null;
    target.linearLayout = null;
    target.swipe_refresh_song = null;
    target.ll_no_data = null;
    target.ll_no_record = null;
    target.ll_no_internet = null;

    // Removing the listeners drops the anonymous classes' captured reference to the activity.
    ivBackHomeView.setOnClickListener(null);
    ivBackHomeView = null;
    ivSearchCancelView.setOnClickListener(null);
    ivSearchCancelView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivSearchBackView.setOnClickListener(null);
    ivSearchBackView = null;
    btnRetryInternetView.setOnClickListener(null);
    btnRetryInternetView = null;
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
    btnOkayView.setOnClickListener(null);
    btnOkayView = null;
  }
}
