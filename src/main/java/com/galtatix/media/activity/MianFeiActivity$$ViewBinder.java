/*
 * Binds the activity's rlTop and sv fields to their layout views by id and returns an unbinder
 * that sets both fields back to null.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;
import com.galtatix.media.view.ObservableScrollView;

public class MianFeiActivity$$ViewBinder<T extends MianFeiActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from the source, so both views must exist in the
    // layout; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.rlTop, "field 'rlTop'");
    target.rlTop = (RelativeLayout) finder.castView(view, R.id.rlTop, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = (ObservableScrollView) finder.castView(view, R.id.sv, "field 'sv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MianFeiActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target makes a second unbind call fail the check above instead of clearing
      // the fields again.
      target = null;
    }

    protected void unbind(T target) {
      target.rlTop = null;
      target.sv = null;
    }
  }
}
