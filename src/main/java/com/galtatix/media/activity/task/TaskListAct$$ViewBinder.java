/*
 * Binds the task list screen's list, title and back button for ButterKnife, and returns an
 * unbinder that undoes exactly those bindings. bind looks up each required view in the source,
 * assigns the list and title fields on the target, and keeps the back view in the unbinder so its
 * click listener can be removed later. unbind can be called only once.
 */
package com.galtatix.media.activity.task;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;

public class TaskListAct$$ViewBinder<T extends TaskListAct> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description names the field in the error raised when the view is missing from the
    // source.
    view = finder.findRequiredView(source, R.id.lvTask, "field 'lvTask'");
    target.lvTask = finder.castView(view, R.id.lvTask, "field 'lvTask'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ivBack, "method 'goBack'");
    unbinder.ivBack = view;
    // Clicks on the back view are routed to the target's goBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TaskListAct> implements Unbinder {
    private T target;

    View ivBack;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks an unbinder that was already used, so a second call throws instead of
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Clears the fields that bind set, then removes the back listener through the view reference
      // kept at bind time.
      target.lvTask = null;
      target.tvTitle = null;

      ivBack.setOnClickListener(null);
    }
  }
}
