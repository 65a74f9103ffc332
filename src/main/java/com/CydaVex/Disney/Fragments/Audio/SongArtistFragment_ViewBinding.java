/*
 * Looks up the artist fragment's views by id in the inflated root, stores them in its fields and
 * wires the back view to setBack. unbind reverses both steps and is allowed only once.
 */
package com.CydaVex.Disney.Fragments.Audio;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.CydaVex.Disney.R;

public class SongArtistFragment_ViewBinding implements Unbinder {
  private SongArtistFragment target;

  private View backView;

  public SongArtistFragment_ViewBinding(final SongArtistFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that message.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_song_artist, "field 'gridView'", GridView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_song_list, "field 'listView'", ListView.class);
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.tv_song_header = Utils.findRequiredViewAsType(source, R.id.tv_song_header, "field 'tv_song_header'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setBack'");
    backView = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap runs setBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBack();
      }
    });
  }

  @Override
  public void unbind() {
    SongArtistFragment target = this.target;
    // target is set to null on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.listView = null;
    target.ll_list = null;
    target.tv_song_header = null;

    // Clearing the listener releases its reference to the fragment along with the view.
    backView.setOnClickListener(null);
    backView = null;
  }
}
