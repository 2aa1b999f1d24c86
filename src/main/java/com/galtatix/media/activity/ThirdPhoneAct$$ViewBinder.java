/*
 * Wires ThirdPhoneAct's views and click handling for ButterKnife. bind looks up each required view
 * in source and stores the typed views into the activity's fields. It attaches debouncing click
 * listeners that all forward to the activity's single OnClick. bind returns an InnerUnbinder that
 * remembers the clickable views, so unbind can later detach their listeners and null the activity
 * fields; unbind may run only once per bind.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;

public class ThirdPhoneAct$$ViewBinder<T extends ThirdPhoneAct> implements ViewBinder<T> {
  /**
   * Keeps the target and the three clickable views until unbind; these view references let the
   * listeners be removed even though the activity's own fields are cleared.
   */
  protected static class InnerUnbinder<T extends ThirdPhoneAct> implements Unbinder {
    private T target;

    View llDeleteView;

    View navigationLeftView;

    View tvNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here, because target is set to null by the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvName = null;
      target.et_phone = null;
      llDeleteView.setOnClickListener(null);
      target.ll_delete = null;
      navigationLeftView.setOnClickListener(null);
      tvNextView.setOnClickListener(null);
    }
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming the quoted description if the id is missing from
    // the layout, so each view listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.ll_delete, "field 'll_delete' and method 'OnClick'");
    target.ll_delete = finder.castView(view, R.id.ll_delete, "field 'll_delete'");
    unbinder.llDeleteView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.navigation_left, "method 'OnClick'");
    unbinder.navigationLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'OnClick'");
    unbinder.tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }
}
