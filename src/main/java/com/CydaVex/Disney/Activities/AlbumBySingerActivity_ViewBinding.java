/*
 * Connects AlbumBySingerActivity to its layout. The constructor looks up six views by id into the
 * activity's fields, failing if any is missing or of the wrong type. It also hooks the back and
 * clear icons to setBack and setClearText through debouncing click listeners. unbind nulls those
 * fields and detaches both listeners; it may run only once, because a second call finds target
 * null and throws.
 */
package com.CydaVex.Disney.Activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.CydaVex.Disney.R;

public class AlbumBySingerActivity_ViewBinding implements Unbinder {
  private AlbumBySingerActivity target;

  /**
   * Kept so unbind can remove the back icon's click listener.
   */
  private View view2131296422;

  /**
   * Kept so unbind can remove the clear icon's click listener.
   */
  private View view2131296423;

  public AlbumBySingerActivity_ViewBinding(final AlbumBySingerActivity target, View source) {
    this.target = target;

    View view;
    target.ll_empty_display = Utils.findRequiredViewAsType(source, R.id.ll_empty_display, "field 'll_empty_display'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_album_list, "field 'listView'", ListView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.ac_textview = Utils.findRequiredViewAsType(source, R.id.ac_textview, "field 'ac_textview'", AutoCompleteTextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'setBack'");
    view2131296422 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap calls setBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_canclce, "method 'setClearText'");
    view2131296423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setClearText();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumBySingerActivity target = this.target;
    // target is nulled right after this check, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_empty_display = null;
    target.listView = null;
    target.ll_main = null;
    target.ll_search = null;
    target.ac_textview = null;
    target.linearLayout = null;

    view2131296422.setOnClickListener(null);
    view2131296422 = null;
    view2131296423.setOnClickListener(null);
    view2131296423 = null;
  }
}
