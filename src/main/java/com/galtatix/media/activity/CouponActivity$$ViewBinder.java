/*
 * Binds the seven view fields of CouponActivity to their views by resource id, and clears them
 * again through the unbinder it returns.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;
import com.galtatix.media.view.MyListView;

public class CouponActivity$$ViewBinder<T extends com.galtatix.media.activity.CouponActivity> implements ViewBinder<T> {
  /**
   * Each lookup and cast throws an exception that names the field if the view is missing or has
   * another type, so the layout must contain all seven ids.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.llCanUse, "field 'llCanUse'");
    target.llCanUse = (LinearLayout) finder.castView(view, R.id.llCanUse, "field 'llCanUse'");
    view = finder.findRequiredView(source, R.id.tvCanUse, "field 'tvCanUse'");
    target.tvCanUse = (TextView) finder.castView(view, R.id.tvCanUse, "field 'tvCanUse'");
    view = finder.findRequiredView(source, R.id.lvCanUse, "field 'lvCanUse'");
    target.lvCanUse = (MyListView) finder.castView(view, R.id.lvCanUse, "field 'lvCanUse'");
    view = finder.findRequiredView(source, R.id.llGq, "field 'llGq'");
    target.llGq = (LinearLayout) finder.castView(view, R.id.llGq, "field 'llGq'");
    view = finder.findRequiredView(source, R.id.lvGq, "field 'lvGq'");
    target.lvGq = (MyListView) finder.castView(view, R.id.lvGq, "field 'lvGq'");
    view = finder.findRequiredView(source, R.id.tvGq, "field 'tvGq'");
    target.tvGq = (TextView) finder.castView(view, R.id.tvGq, "field 'tvGq'");
    view = finder.findRequiredView(source, R.id.navigation_left, "field 'navigation_left'");
    target.navigation_left = (RelativeLayout) finder.castView(view, R.id.navigation_left, "field 'navigation_left'");
    return unbinder;
  }

  /**
   * Overridable hook that lets a subclass supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.galtatix.media.activity.CouponActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears the fields once; a second call throws, because the target reference has already been
     * set to null.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Sets every bound field to null so that the activity no longer holds on to the views.
     */
    protected void unbind(T target) {
      target.llCanUse = null;
      target.tvCanUse = null;
      target.lvCanUse = null;
      target.llGq = null;
      target.lvGq = null;
      target.tvGq = null;
      target.navigation_left = null;
    }
  }
}
