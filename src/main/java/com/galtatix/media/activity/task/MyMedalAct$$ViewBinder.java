/*
 * Binds MyMedalAct's views and click handlers and returns an Unbinder that undoes the binding.
 * bind stores four looked-up views directly in the activity's fields and sends clicks on four more
 * ids to the activity's single onClick. Those four clickable views are kept in InnerUnbinder so
 * unbind can later detach their listeners. Unbinding works once, after which the target is
 * dropped.
 */
package com.galtatix.media.activity.task;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;

public class MyMedalAct$$ViewBinder<T extends com.galtatix.media.activity.task.MyMedalAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the source lacks the id and names the field in its message, so a
    // layout missing any of these ids fails at bind time rather than later on a null field.
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.tvJf, "field 'tvJf'");
    // castView also checks the found view's type against the TextView field.
    target.tvJf = finder.castView(view, R.id.tvJf, "field 'tvJf'");
    view = finder.findRequiredView(source, R.id.rlBg, "field 'rlBg'");
    target.rlBg = finder.castView(view, R.id.rlBg, "field 'rlBg'");
    view = finder.findRequiredView(source, R.id.rlAll, "method 'onClick'");
    unbinder.rlAll = view;
    // The debouncing listener drops a repeat tap that arrives while a previous click is still
    // being handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlNoGet, "method 'onClick'");
    unbinder.rlNoGet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    unbinder.ivBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llDhye, "method 'onClick'");
    unbinder.llDhye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.galtatix.media.activity.task.MyMedalAct> implements Unbinder {
    View rlAll;

    View rlNoGet;

    View ivBack;

    View llDhye;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first run makes any second unbind call throw instead of touching
      // the activity again.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Nulls the four view fields and detaches the four click listeners set in bind.
     */
    protected void unbind(T target) {
      target.view1 = null;
      target.view2 = null;
      target.tvJf = null;
      target.rlBg = null;
      rlAll.setOnClickListener(null);
      rlNoGet.setOnClickListener(null);
      ivBack.setOnClickListener(null);
      llDhye.setOnClickListener(null);
    }
  }
}
