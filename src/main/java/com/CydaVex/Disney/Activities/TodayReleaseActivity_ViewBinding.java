/*
 * Connects TodayReleaseActivity to its layout. The constructor fills the activity's thirteen view
 * fields by id. It also attaches debounced click listeners to iv_search, btn_change_date and
 * iv_back_home that call ShowDatePicker, change_date and setBackHome. Those three clickable views
 * are also kept here so unbind can remove their listeners after nulling the activity's fields.
 * unbind works once and throws IllegalStateException on a second call.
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

public class TodayReleaseActivity_ViewBinding implements Unbinder {
  private TodayReleaseActivity target;

  private View ivSearchView;

  private View btnChangeDateView;

  private View ivBackHomeView;

  public TodayReleaseActivity_ViewBinding(final TodayReleaseActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the bound view or the view has another
    // type, so every id listed must exist in the activity's layout.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_movie_list, "field 'listView'", ListView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_movie_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // iv_search is found once and used both for the field and for the date picker handler.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'ShowDatePicker'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    ivSearchView = view;
    // The debouncing listener drops clicks that arrive before the previous one is handled, so a
    // double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowDatePicker();
      }
    });
    target.iv_search_back = Utils.findRequiredViewAsType(source, R.id.iv_search_back, "field 'iv_search_back'", ImageView.class);
    target.ll_no_release = Utils.findRequiredViewAsType(source, R.id.ll_no_release, "field 'll_no_release'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    // btn_change_date has no field; its handler change_date opens the same picker as iv_search.
    view = Utils.findRequiredView(source, R.id.btn_change_date, "method 'change_date'");
    btnChangeDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change_date();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'setBackHome'");
    ivBackHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBackHome();
      }
    });
  }

  @Override
  public void unbind() {
    TodayReleaseActivity target = this.target;
    // The target is cleared right after this check, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.tv_header_name = null;
    target.et_search = null;
    target.listView = null;
    target.ll_main = null;
    target.ll_search = null;
    target.swipeRefreshLayout = null;
    target.iv_search = null;
    target.iv_search_back = null;
    target.ll_no_release = null;
    target.ll_no_record = null;
    target.ll_no_data = null;
    target.ll_no_internet = null;

    // Detaching the listeners releases the anonymous classes' hold on the captured target.
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    btnChangeDateView.setOnClickListener(null);
    btnChangeDateView = null;
    ivBackHomeView.setOnClickListener(null);
    ivBackHomeView = null;
  }
}
