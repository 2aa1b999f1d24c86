/*
 * Binds the views of ThirdCodeAct's layout into its fields and routes clicks on three of them into
 * its onClick. bind looks up each view by id, casts it into the matching field, and attaches
 * debounced click listeners. It returns an InnerUnbinder that keeps those three clickable views. A
 * later unbind call detaches their listeners and nulls the bound fields.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;

public class ThirdCodeAct$$ViewBinder<T extends ThirdCodeAct> implements ViewBinder<T> {
  /**
   * Each findRequiredView call carries a description that names the field or method, for use in
   * the error raised when the id is absent from the layout. The view variable is reused, so each
   * listener and unbinder slot must be set before the next lookup overwrites it.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_desc1, "field 'tv_desc1'");
    target.tv_desc1 = finder.castView(view, R.id.tv_desc1, "field 'tv_desc1'");
    view = finder.findRequiredView(source, R.id.et1, "field 'et1'");
    target.et1 = finder.castView(view, R.id.et1, "field 'et1'");
    view = finder.findRequiredView(source, R.id.et2, "field 'et2'");
    target.et2 = finder.castView(view, R.id.et2, "field 'et2'");
    view = finder.findRequiredView(source, R.id.et3, "field 'et3'");
    target.et3 = finder.castView(view, R.id.et3, "field 'et3'");
    view = finder.findRequiredView(source, R.id.et4, "field 'et4'");
    target.et4 = finder.castView(view, R.id.et4, "field 'et4'");
    view = finder.findRequiredView(source, R.id.et5, "field 'et5'");
    target.et5 = finder.castView(view, R.id.et5, "field 'et5'");
    view = finder.findRequiredView(source, R.id.et6, "field 'et6'");
    target.et6 = finder.castView(view, R.id.et6, "field 'et6'");
    // tv_next is both stored in a field and made clickable, so the view is also kept in the
    // unbinder for listener removal.
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    ((InnerUnbinder) unbinder).tvNextView = view;
    // All three listeners forward to the same target.onClick, which tells the sources apart by
    // view id. The debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.tv_set_code, "field 'tv_set_code' and method 'onClick'");
    target.tv_set_code = finder.castView(view, R.id.tv_set_code, "field 'tv_set_code'");
    ((InnerUnbinder) unbinder).tvSetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // navigation_left has no field on the target; the unbinder's copy is the only reference kept
    // to clear its listener.
    view = finder.findRequiredView(source, R.id.navigation_left, "method 'onClick'");
    ((InnerUnbinder) unbinder).navigationLeftView = view;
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

  /**
   * Keeps the target until unbind so the bindings can be cleared, plus the clickable views, since
   * unbind(T) nulls the target's own fields.
   */
  protected static class InnerUnbinder<T extends ThirdCodeAct> implements Unbinder {
    private T target;

    View tvNextView;

    View tvSetCodeView;

    View navigationLeftView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views rather than the target fields, which this
     * same pass sets to null.
     */
    protected void unbind(T target) {
      target.tv_desc1 = null;
      target.et1 = null;
      target.et2 = null;
      target.et3 = null;
      target.et4 = null;
      target.et5 = null;
      target.et6 = null;
      tvNextView.setOnClickListener(null);
      target.tv_next = null;
      target.tv_desc = null;
      tvSetCodeView.setOnClickListener(null);
      target.tv_set_code = null;
      navigationLeftView.setOnClickListener(null);
    }
  }
}
