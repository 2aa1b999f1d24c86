/*
 * Binds ClassIntroduceAct to its layout. The text input and the counter label go into the
 * activity's fields, and the save button and back arrow each get a debounced listener that calls
 * the activity's onClick. Both clickable views are held by the returned InnerUnbinder, whose
 * one-time unbind nulls the fields and removes those listeners.
 */
package com.galtatix.media.activity.myclass;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;

public class ClassIntroduceAct$$ViewBinder<T extends ClassIntroduceAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.etClass, "field 'etClass'");
    target.etClass = finder.castView(view, R.id.etClass, "field 'etClass'");
    view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.tvSave, "method 'onClick'");
    unbinder.tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back arrow is bound here as a click target, so the activity handles it in its own
    // onClick switch instead of setting a listener itself.
    view = finder.findRequiredView(source, R.id.navigation_left, "method 'onClick'");
    unbinder.navigationLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ClassIntroduceAct> implements Unbinder {
    private T target;

    View tvSaveView;

    View navigationLeftView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already nulled by the first call and throws instead of
      // clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.etClass = null;
      target.tvNumber = null;
      tvSaveView.setOnClickListener(null);
      navigationLeftView.setOnClickListener(null);
    }
  }
}
