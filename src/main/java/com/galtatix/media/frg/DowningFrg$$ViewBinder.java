/*
 * Wires DowningFrg's layout views into its fields and sends clicks on the clear-all and pause-all
 * controls to its onClick method. bind finds each view by resource id and fails if a required view
 * is missing. It casts each view to the type of its field and records the two clickable views in
 * an InnerUnbinder so their listeners can be removed later. The returned unbinder can undo bind
 * once: it nulls the four view fields and clears both click listeners, and a second unbind call
 * throws.
 */
package com.galtatix.media.frg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;

public class DowningFrg$$ViewBinder<T extends DowningFrg> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored on it as soon as it
    // is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_downloaded_list, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv_downloaded_list, "field 'lv'");
    view = finder.findRequiredView(source, R.id.iv_icon_play, "field 'iv_icon_play'");
    target.iv_icon_play = finder.castView(view, R.id.iv_icon_play, "field 'iv_icon_play'");
    view = finder.findRequiredView(source, R.id.tvAll, "field 'tvAll'");
    target.tvAll = finder.castView(view, R.id.tvAll, "field 'tvAll'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.tvClearAll, "method 'onClick'");
    unbinder.tvClearAllView = view;
    // The debouncing wrapper forwards the click to the fragment's onClick, which picks the action
    // by switching on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llAllPause, "method 'onClick'");
    unbinder.llAllPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /** Creates the unbinder for {@code target}. */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DowningFrg> implements Unbinder {
    private T target;

    View tvClearAllView;

    View llAllPauseView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lv = null;
      target.iv_icon_play = null;
      target.tvAll = null;
      target.rv = null;

      // The listeners are cleared through the views stored at bind time, since neither clickable
      // view has a field on the fragment.
      tvClearAllView.setOnClickListener(null);
      llAllPauseView.setOnClickListener(null);
    }
  }
}
