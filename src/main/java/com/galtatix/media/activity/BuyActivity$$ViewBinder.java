/*
 * Butter Knife binder for BuyActivity: bind finds the required rlYuE view in the source, casts it
 * into the activity's field, and returns an unbinder that later clears that field.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;

@SuppressWarnings("all")
public class BuyActivity$$ViewBinder<T extends BuyActivity> implements ViewBinder<T> {

  /**
   * Subclasses can override this to return an unbinder that also clears fields of their own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so rlYuE is set
    // whenever bind returns.
    view = finder.findRequiredView(source, R.id.rlYuE, "field 'rlYuE'");
    target.rlYuE = finder.castView(view, R.id.rlYuE, "field 'rlYuE'");
    return unbinder;
  }

  protected static class InnerUnbinder<T extends BuyActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Each unbinder works once; a second unbind throws, because the first one nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rlYuE = null;
    }
  }
}
