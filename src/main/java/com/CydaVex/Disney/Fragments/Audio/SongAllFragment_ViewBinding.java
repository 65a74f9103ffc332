/*
 * Writes the list view into the song fragment's field and clears it on unbind.
 * findRequiredViewAsType throws if the id is missing or has another type, and a second unbind
 * throws because target is cleared on the first.
 */
package com.CydaVex.Disney.Fragments.Audio;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CydaVex.Disney.R;

public class SongAllFragment_ViewBinding implements Unbinder {
  private SongAllFragment target;

  public SongAllFragment_ViewBinding(SongAllFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_song_list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    SongAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
