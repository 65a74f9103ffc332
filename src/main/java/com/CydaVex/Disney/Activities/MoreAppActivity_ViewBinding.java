/*
 * Connects MoreAppActivity to its views with ButterKnife. The constructor looks up each view by id
 * in the source view, assigns it to the matching activity field, and attaches debouncing click
 * listeners that call the activity's handlers. unbind undoes this by clearing the fields and
 * listeners, and target is the guard that makes a second unbind throw. The single-argument
 * constructor searches the window's decor view, so it must run after the activity has set its
 * content view.
 */
package com.CydaVex.Disney.Activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.CydaVex.Disney.R;

/**
 * Binds the more-apps screen's views to MoreAppActivity fields; both back views call setHomeBack
 * and both retry views call setRetry.
 */
public class MoreAppActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MoreAppActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View ivHomeBackView;

  private View rlHomeBackView;

  private View ivRetryView;

  private View retryView;

  public MoreAppActivity_ViewBinding(MoreAppActivity target) {
    // Searching from the decor view covers the whole window's layout.
    this(target, target.getWindow().getDecorView());
  }

  public MoreAppActivity_ViewBinding(final MoreAppActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has a different type, and
    // the quoted field name appears in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_more_app, "field 'recyclerView'", RecyclerView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_more_app, "field 'linearLayout'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    // These views only take clicks and are not stored in the activity.
    view = Utils.findRequiredView(source, R.id.iv_homeback, "method 'setHomeBack'");
    ivHomeBackView = view;
    // The debouncing listener ignores quick repeat clicks, so a double tap does not call
    // setHomeBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHomeBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_home_back, "method 'setHomeBack'");
    rlHomeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHomeBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_retry, "method 'setRetry'");
    ivRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.retry, "method 'setRetry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
  }

  @Override
  public void unbind() {
    MoreAppActivity target = this.target;
    // Reading target into a local first lets the fields be cleared after this.target is set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.linearLayout = null;
    target.ll_no_data = null;
    target.viewStub = null;
    target.swipeRefreshLayout = null;
    target.tv_header_name = null;
    target.iv_search = null;
    target.ll_no_internet = null;
    target.ll_no_record = null;

    // Removing the listeners stops the views from holding the cleared activity through their click
    // handlers.
    ivHomeBackView.setOnClickListener(null);
    ivHomeBackView = null;
    rlHomeBackView.setOnClickListener(null);
    rlHomeBackView = null;
    ivRetryView.setOnClickListener(null);
    ivRetryView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
