/*
 * Connects SettingActivity's annotated fields and click handlers to views inside a given source
 * view. The constructor looks up each required id, assigns it to the matching field, and attaches
 * debounced click listeners that call ClearData and set_back. It keeps the target and the two
 * clicked views so that unbind can null every field, detach both listeners and refuse a second
 * call.
 */
package com.CydaVex.Disney.Activities;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.CydaVex.Disney.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the bindings are already gone.
   */
  private SettingActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewClearData;

  private View viewBackHome;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is absent or has another type,
    // so a layout missing any of these views cannot bind.
    target.radio_every_day = Utils.findRequiredViewAsType(source, R.id.radio_every_day, "field 'radio_every_day'", RadioButton.class);
    target.radio_every_week = Utils.findRequiredViewAsType(source, R.id.radio_every_week, "field 'radio_every_week'", RadioButton.class);
    target.radio_every_month = Utils.findRequiredViewAsType(source, R.id.radio_every_month, "field 'radio_every_month'", RadioButton.class);
    target.radio_every_time = Utils.findRequiredViewAsType(source, R.id.radio_every_time, "field 'radio_every_time'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_update_time, "field 'radioGroup'", RadioGroup.class);
    target.switch_autoplay = Utils.findRequiredViewAsType(source, R.id.switch_auto_play, "field 'switch_autoplay'", SwitchCompat.class);
    target.switch_notification = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'switch_notification'", SwitchCompat.class);
    target.switch_release_notification = Utils.findRequiredViewAsType(source, R.id.switch_release_notification, "field 'switch_release_notification'", SwitchCompat.class);
    target.switch_change_mode = Utils.findRequiredViewAsType(source, R.id.switch_change_mode, "field 'switch_change_mode'", SwitchCompat.class);
    target.spinner_from = Utils.findRequiredViewAsType(source, R.id.spinner_from, "field 'spinner_from'", Spinner.class);
    target.spinner_to = Utils.findRequiredViewAsType(source, R.id.spinner_to, "field 'spinner_to'", Spinner.class);
    target.ll_notification = Utils.findRequiredViewAsType(source, R.id.ll_notification, "field 'll_notification'", LinearLayout.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    // Method bindings use findRequiredView without a type, since only setOnClickListener is
    // needed.
    view = Utils.findRequiredView(source, R.id.rl_clear_data, "method 'ClearData'");
    viewClearData = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap opens only one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ClearData();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'set_back'");
    viewBackHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.set_back();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radio_every_day = null;
    target.radio_every_week = null;
    target.radio_every_month = null;
    target.radio_every_time = null;
    target.radioGroup = null;
    target.switch_autoplay = null;
    target.switch_notification = null;
    target.switch_release_notification = null;
    target.switch_change_mode = null;
    target.spinner_from = null;
    target.spinner_to = null;
    target.ll_notification = null;
    target.tv_size = null;
    target.tv_header_name = null;
    target.iv_search = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the activity.
    viewClearData.setOnClickListener(null);
    viewClearData = null;
    viewBackHome.setOnClickListener(null);
    viewBackHome = null;
  }
}
