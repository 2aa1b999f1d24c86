/*
 * Binds ExchangeAct's views and click handlers through ButterKnife's Finder and returns an
 * InnerUnbinder that undoes the binding. bind looks up each required view in source and casts it
 * into the target's fields. It wires the three clickable views to target.onClick through
 * debouncing listeners and keeps those views in the unbinder. unbind clears the six view fields
 * and detaches the three listeners, then drops its target, so it can run only once.
 */
package com.galtatix.media.activity.task;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;
import com.galtatix.media.view.MyGridView;

public class ExchangeAct$$ViewBinder<T extends ExchangeAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as soon as it is
    // found; unbind later needs those references to remove the listeners.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, so a layout missing any of these
    // ids stops binding; the quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.gv_account, "field 'gv_account'");
    target.gv_account = finder.castView(view, R.id.gv_account, "field 'gv_account'");
    view = finder.findRequiredView(source, R.id.tvJf, "field 'tvJf'");
    target.tvJf = finder.castView(view, R.id.tvJf, "field 'tvJf'");
    view = finder.findRequiredView(source, R.id.tvYe, "field 'tvYe'");
    target.tvYe = finder.castView(view, R.id.tvYe, "field 'tvYe'");
    view = finder.findRequiredView(source, R.id.tvJf1, "field 'tvJf1'");
    target.tvJf1 = finder.castView(view, R.id.tvJf1, "field 'tvJf1'");
    view = finder.findRequiredView(source, R.id.tvJf2, "field 'tvJf2'");
    target.tvJf2 = finder.castView(view, R.id.tvJf2, "field 'tvJf2'");
    view = finder.findRequiredView(source, R.id.tvJf3, "field 'tvJf3'");
    target.tvJf3 = finder.castView(view, R.id.tvJf3, "field 'tvJf3'");
    view = finder.findRequiredView(source, R.id.navigation_left, "method 'onClick'");
    unbinder.navigationLeftView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick. All three
    // buttons share target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvJfJl, "method 'onClick'");
    unbinder.tvJfJlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvDh, "method 'onClick'");
    unbinder.tvDhView = view;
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

  protected static class InnerUnbinder<T extends ExchangeAct> implements Unbinder {
    private T target;

    View navigationLeftView;

    View tvJfJlView;

    View tvDhView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so a repeated call
      // throws instead of touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.gv_account = null;
      target.tvJf = null;
      target.tvYe = null;
      target.tvJf1 = null;
      target.tvJf2 = null;
      target.tvJf3 = null;

      navigationLeftView.setOnClickListener(null);
      tvJfJlView.setOnClickListener(null);
      tvDhView.setOnClickListener(null);
    }
  }
}
