/*
 * Wires a ClassApplicationAct to its layout. bind looks up five input views and stores them in the
 * activity's fields. It then attaches a debounced click listener to five more views, and each
 * listener forwards to the activity's single onClick. The clickable views are kept in an
 * InnerUnbinder that is returned to the caller; its unbind clears the activity's fields and
 * detaches those listeners. bind must run once the layout is present, and unbind may run only once
 * per binding.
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

public class ClassApplicationAct$$ViewBinder<T extends ClassApplicationAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so a
    // layout lacking any of these views stops binding here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tvEmail, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tvEmail, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.tvGzdw, "field 'tvGzdw'");
    target.tvGzdw = finder.castView(view, R.id.tvGzdw, "field 'tvGzdw'");
    view = finder.findRequiredView(source, R.id.tvClass, "field 'tvClass'");
    target.tvClass = finder.castView(view, R.id.tvClass, "field 'tvClass'");
    view = finder.findRequiredView(source, R.id.llName, "method 'onClick'");
    // The view is kept on the unbinder because unbind has no other way to reach it to remove the
    // listener.
    unbinder.llNameView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
    // finished posting, so a quick double tap on a row reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llEmail, "method 'onClick'");
    unbinder.llEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llGzdw, "method 'onClick'");
    unbinder.llGzdwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llClass, "method 'onClick'");
    unbinder.llClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvSave, "method 'onClick'");
    unbinder.tvSaveView = view;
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

  protected static class InnerUnbinder<T extends ClassApplicationAct> implements Unbinder {
    private T target;

    View llNameView;

    View llEmailView;

    View llGzdwView;

    View llClassView;

    View tvSaveView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Target doubles as the bound flag: after the first unbind it is null, so a second call
      // throws instead of touching the activity's fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvName = null;
      target.tvPhone = null;
      target.tvEmail = null;
      target.tvGzdw = null;
      target.tvClass = null;
      llNameView.setOnClickListener(null);
      llEmailView.setOnClickListener(null);
      llGzdwView.setOnClickListener(null);
      llClassView.setOnClickListener(null);
      tvSaveView.setOnClickListener(null);
    }
  }
}
