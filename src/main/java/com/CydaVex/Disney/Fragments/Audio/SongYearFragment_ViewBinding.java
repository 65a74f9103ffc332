/*
 * Stores the list view in the year fragment's field and clears it on unbind.
 * findRequiredViewAsType throws if the id is missing or has another type, and a second unbind
 * throws once target has been cleared.
 */
package com.CydaVex.Disney.Fragments.Audio;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CydaVex.Disney.R;

public class SongYearFragment_ViewBinding implements Unbinder {
  private SongYearFragment target;

  public SongYearFragment_ViewBinding(SongYearFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_song_list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    SongYearFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
