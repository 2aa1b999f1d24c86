/*
 * Binds ThirdPwdAct's password field and eye toggle plus the next and back buttons for
 * ButterKnife. Every click is routed through debouncing listeners into the activity's onClick. The
 * returned InnerUnbinder keeps the three clickable views so unbind can detach their listeners
 * while the target fields are cleared; it refuses a second unbind.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;

public class ThirdPwdAct$$ViewBinder<T extends ThirdPwdAct> implements ViewBinder<T> {
  protected static class InnerUnbinder<T extends ThirdPwdAct> implements Unbinder {
    private T target;

    /**
     * Held here rather than read back from the target, because the target's field is nulled during
     * unbind.
     */
    View llIconEyeCloseView;

    View tvNextView;

    View navigationLeftView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.et_pwd = null;
      // The listener is removed through the stored view before the field is nulled; the next and
      // back buttons have no target field, so only the stored views reach them.
      llIconEyeCloseView.setOnClickListener(null);
      target.ll_iconeyeclose = null;
      tvNextView.setOnClickListener(null);
      navigationLeftView.setOnClickListener(null);
    }
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    // The description string appears in the error thrown when the id is absent or the view has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.ll_iconeyeclose, "field 'll_iconeyeclose' and method 'onClick'");
    target.ll_iconeyeclose = finder.castView(view, R.id.ll_iconeyeclose, "field 'll_iconeyeclose'");
    unbinder.llIconEyeCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // All three listeners call the same onClick, which tells the views apart by id.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    unbinder.tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    return new InnerUnbinder<>(target);
  }
}
