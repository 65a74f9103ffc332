/*
 * Connects HelpActivity's search icon and header title to its fields, and its back icon to
 * SetBack, then undoes that in unbind. The constructor looks up each required id in the source
 * view and keeps the back icon in backHomeView, so unbind can still detach its listener after the
 * activity's fields are nulled. Each binding can be unbound only once.
 */
package com.CydaVex.Disney.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.CydaVex.Disney.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View backHomeView;

  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    // Throws if the layout lacks this id, and the description string names SetBack in that error.
    view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'SetBack'");
    backHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetBack();
      }
    });
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // The target is cleared below, so a second unbind call fails here instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_search = null;
    target.tv_header_name = null;

    backHomeView.setOnClickListener(null);
    backHomeView = null;
  }
}
