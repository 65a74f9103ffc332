/*
 * Connects DirectAlbumListActivity to its layout. The constructor looks up ten views by id into
 * the activity's fields, failing if any is missing or of the wrong type. It also routes clicks on
 * the back-home icon to setIv_back_home. unbind clears the fields and that click listener, and may
 * run only once; a second call throws IllegalStateException.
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

public class DirectAlbumListActivity_ViewBinding implements Unbinder {
  private DirectAlbumListActivity target;

  /**
   * Holds the back-home icon so unbind can detach its listener.
   */
  private View view2131296413;

  public DirectAlbumListActivity_ViewBinding(final DirectAlbumListActivity target, View source) {
    this.target = target;

    View view;
    target.lv_main = Utils.findRequiredViewAsType(source, R.id.lv_main, "field 'lv_main'", ListView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.iv_search_cancle = Utils.findRequiredViewAsType(source, R.id.iv_search_canclce, "field 'iv_search_cancle'", ImageView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // The back-home icon is both a bound field and a click target. It is found once and then cast,
    // and the description names both uses for the error raised if it is missing.
    view = Utils.findRequiredView(source, R.id.iv_back_home, "field 'iv_back_home' and method 'setIv_back_home'");
    target.iv_back_home = Utils.castView(view, R.id.iv_back_home, "field 'iv_back_home'", ImageView.class);
    view2131296413 = view;
    // Debouncing ignores a click that arrives right after another, so a quick double tap reaches
    // setIv_back_home once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setIv_back_home();
      }
    });
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearLayout'", LinearLayout.class);
    target.swipe_refresh_song = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_song, "field 'swipe_refresh_song'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DirectAlbumListActivity target = this.target;
    // target is nulled right after this check, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_main = null;
    target.ll_main = null;
    target.ll_search = null;
    target.iv_search_cancle = null;
    target.et_search = null;
    target.iv_back_home = null;
    target.tv_header_name = null;
    target.iv_search = null;
    target.linearLayout = null;
    target.swipe_refresh_song = null;

    view2131296413.setOnClickListener(null);
    view2131296413 = null;
  }
}
