/*
 * Binds the loading view and the top and bottom images of a ShiDuDetail1Activity by resource id,
 * each looked up as required and cast to its field type. The returned InnerUnbinder holds the
 * target until unbind, which nulls those three fields and then drops the target.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;
import com.galtatix.media.view.LoadingView;

public class ShiDuDetail1Activity$$ViewBinder<T extends ShiDuDetail1Activity>
    implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.loadView, "field 'loadView'");
    target.loadView = finder.castView(view, R.id.loadView, "field 'loadView'");
    view = finder.findRequiredView(source, R.id.ivTopView, "field 'ivTopView'");
    target.ivTopView = finder.castView(view, R.id.ivTopView, "field 'ivTopView'");
    view = finder.findRequiredView(source, R.id.ivBottomView, "field 'ivBottomView'");
    target.ivBottomView = finder.castView(view, R.id.ivBottomView, "field 'ivBottomView'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ShiDuDetail1Activity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.loadView = null;
      target.ivTopView = null;
      target.ivBottomView = null;
    }
  }
}
