/*
 * Binds the single loadView field of a ZhuanLaiLiuYanActivity to the view found under
 * R.id.loadView in source, and returns an unbinder that later sets the field back to null.
 * findRequiredView fails when the id is absent. The unbinder clears the field at most once and
 * throws on a second call.
 */
package com.galtatix.media.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;
import com.galtatix.media.view.LoadingView;

public class ZhuanLaiLiuYanActivity$$ViewBinder<T extends ZhuanLaiLiuYanActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.loadView, "field 'loadView'");
    target.loadView = finder.castView(view, R.id.loadView, "field 'loadView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ZhuanLaiLiuYanActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target reference marks this unbinder as used, so a later unbind call hits the
      // check above.
      this.target = null;
    }

    protected void unbind(T target) {
      target.loadView = null;
    }
  }
}
