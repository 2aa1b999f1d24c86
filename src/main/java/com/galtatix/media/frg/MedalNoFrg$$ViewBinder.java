/*
 * Binds MedalNoFrg's two grid fields to views looked up by id in a source and returns an unbinder
 * that nulls them again. unbind works once and throws if called a second time.
 */
package com.galtatix.media.frg;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;
import com.galtatix.media.view.MyGridView;

public class MedalNoFrg$$ViewBinder<T extends MedalNoFrg> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView fail with an error naming the field, before gvOtherTask
    // is looked up.
    view = finder.findRequiredView(source, R.id.gvGradeTask, "field 'gvGradeTask'");
    target.gvGradeTask = finder.castView(view, R.id.gvGradeTask, "field 'gvGradeTask'");
    view = finder.findRequiredView(source, R.id.gvOtherTask, "field 'gvOtherTask'");
    target.gvOtherTask = finder.castView(view, R.id.gvOtherTask, "field 'gvOtherTask'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MedalNoFrg> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclasses may override this to clear more fields. unbind() calls it only while a target is
     * still held.
     */
    protected void unbind(T target) {
      target.gvGradeTask = null;
      target.gvOtherTask = null;
    }
  }
}
