/*
 * Binds four views of a ZhuanLaiDetalActivity to its fields and returns an object that clears them
 * again. bind looks up each id in source, casts the view to the field's type and assigns it. The
 * InnerUnbinder it returns keeps the target until unbind is called once, and that call sets the
 * same four fields to null.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;
import com.galtatix.media.view.LoadingView;

public class ZhuanLaiDetalActivity$$ViewBinder<T extends ZhuanLaiDetalActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, so one missing view stops the
    // whole binding before the later fields are set.
    view = finder.findRequiredView(source, R.id.loadView, "field 'loadView'");
    target.loadView = finder.castView(view, R.id.loadView, "field 'loadView'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rlTop, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rlTop, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.tvDetail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tvDetail, "field 'tvDetail'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ZhuanLaiDetalActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind finds the target already null and throws, so each unbinder clears its
      // fields only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.loadView = null;
      target.tvTitle = null;
      target.rlTop = null;
      target.tvDetail = null;
    }
  }
}
