/*
 * Binds ExchangeRecordAct's list, pull-to-refresh view and points label, and sends clicks on the
 * back view to target.onClick through a debouncing listener. The returned InnerUnbinder keeps the
 * back view so that unbind can remove its listener after nulling the three fields. Its target is
 * cleared after the first unbind, so a second call throws.
 */
package com.galtatix.media.activity.task;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;
import com.galtatix.media.view.MyListView;
import com.galtatix.media.view.pulltorefresh.library.PullToRefreshScrollView;

public class ExchangeRecordAct$$ViewBinder<T extends ExchangeRecordAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder must exist before the click view is found, because that view is stored in it
    // for unbind.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lvRecord, "field 'lvRecord'");
    target.lvRecord = finder.castView(view, R.id.lvRecord, "field 'lvRecord'");
    view = finder.findRequiredView(source, R.id.pullScrollView, "field 'pullScrollView'");
    target.pullScrollView = finder.castView(view, R.id.pullScrollView, "field 'pullScrollView'");
    view = finder.findRequiredView(source, R.id.tvJf, "field 'tvJf'");
    target.tvJf = finder.castView(view, R.id.tvJf, "field 'tvJf'");
    view = finder.findRequiredView(source, R.id.navigation_left, "method 'onClick'");
    unbinder.navigationLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target's handler takes no view argument, so doClick drops the clicked view.
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ExchangeRecordAct> implements Unbinder {
    private T target;

    View navigationLeftView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lvRecord = null;
      target.pullScrollView = null;
      target.tvJf = null;

      navigationLeftView.setOnClickListener(null);
    }
  }
}
