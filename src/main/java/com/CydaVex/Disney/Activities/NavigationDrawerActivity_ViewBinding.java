/*
 * Connects NavigationDrawerActivity to its home-screen views with ButterKnife. Each field's view
 * is found by id under the source view and cast to the field's type. Six clickable views get
 * debouncing listeners that call handler methods on the activity, and iv_search is both stored and
 * clickable. unbind clears the fields and listeners in turn, and the target field is the guard
 * against unbinding twice. The single-argument constructor uses the window's decor view, so the
 * activity's content view must be set first.
 */
package com.CydaVex.Disney.Activities;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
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

/**
 * Binds the home screen's views to NavigationDrawerActivity fields and routes clicks on its
 * header icons and retry views to the activity's handlers. Once unbind() has run, this object
 * cannot be reused.
 */
public class NavigationDrawerActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; the guard in unbind depends on that.
   */
  private NavigationDrawerActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View ivSearchView;

  private View tvTryAgainView;

  private View btnTryAgainView;

  private View ivSearchBackView;

  private View ivNavHeaderMenuView;

  private View ivResultClearView;

  public NavigationDrawerActivity_ViewBinding(NavigationDrawerActivity target) {
    // The decor view spans the whole window, so any id in the content layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public NavigationDrawerActivity_ViewBinding(final NavigationDrawerActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw, naming the quoted field in
    // the message.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // A field of type View needs no cast.
    target.dummy_swipe_view = Utils.findRequiredView(source, R.id.dummy_swipe_view, "field 'dummy_swipe_view'");
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_back_home = Utils.findRequiredViewAsType(source, R.id.iv_back_home, "field 'iv_back_home'", ImageView.class);
    // iv_search is both a field and the target of setSearchLayout, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'setSearchLayout'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    ivSearchView = view;
    // Debouncing drops rapid repeat clicks, so one tap opens the search layout only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSearchLayout();
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_movie_list, "field 'listView'", ListView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_movie_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    // Both retry views call SetRetry.
    view = Utils.findRequiredView(source, R.id.tv_try_again, "method 'SetRetry'");
    tvTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_try_again, "method 'SetRetry'");
    btnTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetry();
      }
    });
    // The remaining three views are wired to handlers only and are not stored in the activity.
    view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'SetSearchBack'");
    ivSearchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetSearchBack();
      }
    });
    // This is the menu icon in the header, which calls setMenuOpen.
    view = Utils.findRequiredView(source, R.id.iv_nav_header_menu, "method 'setMenuOpen'");
    ivNavHeaderMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMenuOpen();
      }
    });
    // This is the clear icon of the search results, which calls setSearchCancel.
    view = Utils.findRequiredView(source, R.id.iv_result_clear, "method 'setSearchCancel'");
    ivResultClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSearchCancel();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading the field into a local lets this.target be cleared before the activity's fields are
    // reset.
    NavigationDrawerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field set in the constructor is reset here, including iv_search, which was also
    // wired for clicks.
    target.drawerLayout = null;
    target.dummy_swipe_view = null;
    target.et_search = null;
    target.iv_back_home = null;
    target.iv_search = null;
    target.linearLayout = null;
    target.listView = null;
    target.ll_main = null;
    target.ll_no_data = null;
    target.ll_no_internet = null;
    target.ll_no_record = null;
    target.ll_search = null;
    target.navigationView = null;
    target.swipeRefreshLayout = null;
    target.tv_header_name = null;

    // Listeners are removed so the views no longer reach the activity through the click handlers.
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    tvTryAgainView.setOnClickListener(null);
    tvTryAgainView = null;
    btnTryAgainView.setOnClickListener(null);
    btnTryAgainView = null;
    ivSearchBackView.setOnClickListener(null);
    ivSearchBackView = null;
    ivNavHeaderMenuView.setOnClickListener(null);
    ivNavHeaderMenuView = null;
    ivResultClearView.setOnClickListener(null);
    ivResultClearView = null;
  }
}
