/*
 * Binds and releases the single text view of ActorName_smallAdapter.ViewHolder: the constructor
 * looks up tv_actor_name in the row view and stores it in the holder's textView, and unbind clears
 * that field again.
 */
package com.CydaVex.Disney.Adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CydaVex.Disney.R;

public class ActorName_smallAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ActorName_smallAdapter.ViewHolder target;

    public ActorName_smallAdapter$ViewHolder_ViewBinding(ActorName_smallAdapter.ViewHolder target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.tv_actor_name, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        ActorName_smallAdapter.ViewHolder target = this.target;
        // unbind works once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }
}
