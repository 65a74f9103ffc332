/*
 * Wires LyricsScrollingActivity's lyrics header, toolbar, floating buttons, audio player controls,
 * tab pager and file list to its fields, and four clickable views to its handler methods. The
 * constructor finds every id in the source view and assigns it to the target. For the four
 * clickable views it also keeps the view in a field of its own, so unbind can remove the listener
 * after nulling the target's fields. unbind clears every field and listener and may be called only
 * once per binding.
 */
package com.CydaVex.Disney.Activities;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.CydaVex.Disney.CustomClass.Custom_font_textview;
import com.CydaVex.Disney.R;

public class LyricsScrollingActivity_ViewBinding implements Unbinder {
  private LyricsScrollingActivity target;

  /**
   * These four views are kept here rather than read back from the target, because unbind sets the
   * target's fields to null before it clears the listeners.
   */
  private View favouriteView;

  private View whatsappView;

  private View audioListView;

  private View playPauseView;

  /**
   * target is final because the anonymous listeners below capture it and call its handler methods
   * directly on each click.
   */
  public LyricsScrollingActivity_ViewBinding(final LyricsScrollingActivity target, View source) {
    this.target = target;

    View view;
    target.tv_lyrics = Utils.findRequiredViewAsType(source, R.id.cust_tv_lyrics, "field 'tv_lyrics'", Custom_font_textview.class);
    target.tv_header_movie_name = Utils.findRequiredViewAsType(source, R.id.tv_header_movie_name, "field 'tv_header_movie_name'", TextView.class);
    target.collaps_toolbar = Utils.findRequiredViewAsType(source, R.id.collaps_toolbar_layout, "field 'collaps_toolbar'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_scroll_activity, "field 'toolbar'", Toolbar.class);
    target.llSongList = Utils.findRequiredViewAsType(source, R.id.llSongList, "field 'llSongList'", LinearLayout.class);
    target.tv_header_date = Utils.findRequiredViewAsType(source, R.id.tv_header_date, "field 'tv_header_date'", TextView.class);
    target.tv_header_year = Utils.findRequiredViewAsType(source, R.id.tv_header_year, "field 'tv_header_year'", TextView.class);
    // A single lookup serves both the btn_favourite field and the SetFavourite handler, so the
    // description names both in case the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_floating_favourite, "field 'btn_favourite' and method 'SetFavourite'");
    // castView throws a descriptive error if the view found under this id is not a
    // FloatingActionButton, instead of failing later with a cast error.
    target.btn_favourite = Utils.castView(view, R.id.btn_floating_favourite, "field 'btn_favourite'", FloatingActionButton.class);
    favouriteView = view;
    // The debouncing listener drops a tap that arrives while the previous click is still pending,
    // so a quick double tap calls SetFavourite only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetFavourite();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_floating_whatsapp, "field 'btn_floating_whatsapp' and method 'whatsappShare'");
    target.btn_floating_whatsapp = Utils.castView(view, R.id.btn_floating_whatsapp, "field 'btn_floating_whatsapp'", FloatingActionButton.class);
    whatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.whatsappShare();
      }
    });
    // The ll_list container itself takes the click, so a tap anywhere inside it calls
    // SetAudioList.
    view = Utils.findRequiredView(source, R.id.ll_list, "field 'll_list' and method 'SetAudioList'");
    target.ll_list = Utils.castView(view, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    audioListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetAudioList();
      }
    });
    target.ll_empty_view = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'll_empty_view'", LinearLayout.class);
    // The id iv_play_pause is bound to the field iv_play, and its clicks go to PlayPauseMusic.
    view = Utils.findRequiredView(source, R.id.iv_play_pause, "field 'iv_play' and method 'PlayPauseMusic'");
    target.iv_play = Utils.castView(view, R.id.iv_play_pause, "field 'iv_play'", ImageView.class);
    playPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PlayPauseMusic();
      }
    });
    // The remaining views are plain field lookups with no listeners, so unbind only needs to null
    // them.
    target.tv_songname = Utils.findRequiredViewAsType(source, R.id.tv_songname, "field 'tv_songname'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    target.iv_file_manager = Utils.findRequiredViewAsType(source, R.id.iv_filemanager, "field 'iv_file_manager'", ImageView.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.llTabLayout = Utils.findRequiredViewAsType(source, R.id.ll_tab_view, "field 'llTabLayout'", LinearLayout.class);
    target.file_ListView = Utils.findRequiredViewAsType(source, R.id.lv_file_list, "field 'file_ListView'", ListView.class);
    target.llUpLayout = Utils.findRequiredViewAsType(source, R.id.llUpLayout, "field 'llUpLayout'", LinearLayout.class);
    target.iv_back_dir = Utils.findRequiredViewAsType(source, R.id.iv_back_dir, "field 'iv_back_dir'", ImageView.class);
    target.tv_total_duration = Utils.findRequiredViewAsType(source, R.id.tv_total_duration, "field 'tv_total_duration'", TextView.class);
    target.tv_current_duration = Utils.findRequiredViewAsType(source, R.id.tv_current_duration, "field 'tv_current_duration'", TextView.class);
  }

  @Override
  public void unbind() {
    LyricsScrollingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind call stops at the check above.
    this.target = null;

    target.tv_lyrics = null;
    target.tv_header_movie_name = null;
    target.collaps_toolbar = null;
    target.toolbar = null;
    target.llSongList = null;
    target.tv_header_date = null;
    target.tv_header_year = null;
    target.btn_favourite = null;
    target.btn_floating_whatsapp = null;
    target.ll_list = null;
    target.ll_empty_view = null;
    target.iv_play = null;
    target.tv_songname = null;
    target.seekBar = null;
    target.iv_file_manager = null;
    target.tab_layout = null;
    target.view_pager = null;
    target.llTabLayout = null;
    target.file_ListView = null;
    target.llUpLayout = null;
    target.iv_back_dir = null;
    target.tv_total_duration = null;
    target.tv_current_duration = null;

    // The listeners are removed through the kept views because the matching target fields are
    // already null; without this step, a tap after unbind would still reach the captured activity.
    favouriteView.setOnClickListener(null);
    favouriteView = null;
    whatsappView.setOnClickListener(null);
    whatsappView = null;
    audioListView.setOnClickListener(null);
    audioListView = null;
    playPauseView.setOnClickListener(null);
    playPauseView = null;
  }
}
