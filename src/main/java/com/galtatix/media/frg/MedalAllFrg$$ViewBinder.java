/*
 * Binds MedalAllFrg's two grids and two count labels to views found by id in a source, and returns
 * an unbinder that clears the same four fields. Call bind only once the layout exists. The
 * returned unbinder works once, since a second unbind call throws.
 */
package com.galtatix.media.frg;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;
import com.galtatix.media.view.MyGridView;

public class MedalAllFrg$$ViewBinder<T extends MedalAllFrg> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup, and a subclass can supply its own through
    // createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If an id is absent, findRequiredView fails with an error that names the field, so a layout
    // missing any of the four views stops binding here.
    view = finder.findRequiredView(source, R.id.gvGradeTask, "field 'gvGradeTask'");
    target.gvGradeTask = finder.castView(view, R.id.gvGradeTask, "field 'gvGradeTask'");
    view = finder.findRequiredView(source, R.id.gvOtherTask, "field 'gvOtherTask'");
    target.gvOtherTask = finder.castView(view, R.id.gvOtherTask, "field 'gvOtherTask'");
    view = finder.findRequiredView(source, R.id.tvGradleNum, "field 'tvGradleNum'");
    target.tvGradleNum = finder.castView(view, R.id.tvGradleNum, "field 'tvGradleNum'");
    view = finder.findRequiredView(source, R.id.tvOtherNumber, "field 'tvOtherNumber'");
    target.tvOtherNumber = finder.castView(view, R.id.tvOtherNumber, "field 'tvOtherNumber'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MedalAllFrg> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first call, so this check makes a repeat call fail instead
      // of touching a fragment whose fields are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.gvGradeTask = null;
      target.gvOtherTask = null;
      target.tvGradleNum = null;
      target.tvOtherNumber = null;
    }
  }
}
