/*
 * Binds HasDownLoadFrg's views by resource id and sends clicks on llDx, tvDelete and
 * tvDeleteSelect to the fragment's onClick. It looks up eight views, and lookup fails if any of
 * them is missing from the layout. Seven of them are cast into fields of their declared types. The
 * three clickable views are kept on the InnerUnbinder, which can unbind only once: it clears their
 * listeners and nulls the fields, and a second call throws.
 */
package com.galtatix.media.frg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;

public class HasDownLoadFrg$$ViewBinder<T extends HasDownLoadFrg> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before the lookups so that each clickable view can be recorded on it as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_downloaded_list, "field 'lv_downloaded_list'");
    target.lv_downloaded_list = finder.castView(view, R.id.lv_downloaded_list, "field 'lv_downloaded_list'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'tv_size'");
    target.tv_size = finder.castView(view, R.id.tv_size, "field 'tv_size'");
    view = finder.findRequiredView(source, R.id.tvSelect, "field 'tvSelect'");
    target.tvSelect = finder.castView(view, R.id.tvSelect, "field 'tvSelect'");
    // llDx is both a field and a click target, so the same view is cast into the field and also
    // stored on the unbinder.
    view = finder.findRequiredView(source, R.id.llDx, "field 'llDx' and method 'onClick'");
    target.llDx = finder.castView(view, R.id.llDx, "field 'llDx'");
    unbinder.llDxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = finder.castView(view, R.id.tvDelete, "field 'tvDelete'");
    unbinder.tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlSelect, "field 'rlSelect'");
    target.rlSelect = finder.castView(view, R.id.rlSelect, "field 'rlSelect'");
    view = finder.findRequiredView(source, R.id.tvSelectNum, "field 'tvSelectNum'");
    target.tvSelectNum = finder.castView(view, R.id.tvSelectNum, "field 'tvSelectNum'");
    // tvDeleteSelect gets only a listener; the fragment has no field for it, so the unbinder holds
    // the only reference.
    view = finder.findRequiredView(source, R.id.tvDeleteSelect, "method 'onClick'");
    unbinder.tvDeleteSelectView = view;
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

  protected static class InnerUnbinder<T extends HasDownLoadFrg> implements Unbinder {
    private T target;

    View llDxView;

    View tvDeleteView;

    View tvDeleteSelectView;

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

    /**
     * The listeners are detached through the stored views rather than through target fields,
     * because tvDeleteSelect has no field.
     */
    protected void unbind(T target) {
      target.lv_downloaded_list = null;
      target.tv_size = null;
      target.tvSelect = null;
      llDxView.setOnClickListener(null);
      target.llDx = null;
      tvDeleteView.setOnClickListener(null);
      target.tvDelete = null;
      target.rlSelect = null;
      target.tvSelectNum = null;
      tvDeleteSelectView.setOnClickListener(null);
    }
  }
}
