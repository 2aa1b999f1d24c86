/*
 * Binds TaskDetailAct's six display views into its fields and wires the navigation_left view to
 * the activity's onClick through a debouncing listener. The returned Unbinder keeps that one
 * clickable view so unbind can detach its listener, nulls the six fields, and refuses to run a
 * second time.
 */
package com.galtatix.media.activity.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;

public class TaskDetailAct$$ViewBinder<T extends com.galtatix.media.activity.task.TaskDetailAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each required lookup throws at bind time if the layout lacks the id, and castView checks the
    // found view's type against the field it is stored in.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ivTask, "field 'ivTask'");
    target.ivTask = finder.castView(view, R.id.ivTask, "field 'ivTask'");
    view = finder.findRequiredView(source, R.id.tvType, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tvType, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tvTaskName, "field 'tvTaskName'");
    target.tvTaskName = finder.castView(view, R.id.tvTaskName, "field 'tvTaskName'");
    view = finder.findRequiredView(source, R.id.tvDes, "field 'tvDes'");
    target.tvDes = finder.castView(view, R.id.tvDes, "field 'tvDes'");
    view = finder.findRequiredView(source, R.id.tvTaskBtn, "field 'tvTaskBtn'");
    target.tvTaskBtn = finder.castView(view, R.id.tvTaskBtn, "field 'tvTaskBtn'");
    view = finder.findRequiredView(source, R.id.navigation_left, "method 'onClick'");
    unbinder.navigationLeft = view;
    // Debouncing drops a repeat tap that arrives while the previous click is still being handled.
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

  protected static class InnerUnbinder<T extends com.galtatix.media.activity.task.TaskDetailAct> implements Unbinder {
    View navigationLeft;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Dropping the target after one run makes a repeated unbind throw.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Nulls the six view fields and detaches the one click listener set in bind.
     */
    protected void unbind(T target) {
      target.tvTitle = null;
      target.ivTask = null;
      target.tvType = null;
      target.tvTaskName = null;
      target.tvDes = null;
      target.tvTaskBtn = null;
      navigationLeft.setOnClickListener(null);
    }
  }
}
