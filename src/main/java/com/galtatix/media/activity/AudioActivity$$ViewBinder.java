/*
 * Connects AudioActivity's annotated fields and its click handler to the inflated layout. bind
 * looks up each required view in source, casts it to the field's type and assigns it to target. It
 * gives ivLast, ivNext and ivLocationPdf debounced listeners that call target.onClick. The
 * returned InnerUnbinder keeps those three views so that unbind can null the fields and clear the
 * listeners, and unbind can run only once.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;

public class AudioActivity$$ViewBinder<T extends com
        .galtatix.media.activity.AudioActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the click-only views found below can be stored in it for unbind.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails at bind time when the id is absent, and the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.pdfFrame, "field 'pdfFrame'");
    target.pdfFrame = (FrameLayout) finder.castView(view, R.id.pdfFrame, "field 'pdfFrame'");
    view = finder.findRequiredView(source, R.id.rlPdfFull, "field 'rlPdfFull'");
    target.rlPdfFull = (RelativeLayout) finder.castView(view, R.id.rlPdfFull, "field 'rlPdfFull'");
    // myView and ivLoadView are plain View fields, so no cast is needed.
    target.myView = finder.findRequiredView(source, R.id.myView, "field 'myView'");
    view = finder.findRequiredView(source, R.id.llTitle, "field 'llTitle'");
    target.llTitle = (LinearLayout) finder.castView(view, R.id.llTitle, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.llMidle, "field 'llMidle'");
    target.llMidle = (LinearLayout) finder.castView(view, R.id.llMidle, "field 'llMidle'");
    target.ivLoadView = finder.findRequiredView(source, R.id.ivLoadView, "field 'ivLoadView'");
    // These three views get only a listener and no target field, so the unbinder keeps them to
    // clear the listeners later.
    view = finder.findRequiredView(source, R.id.ivLast, "method 'onClick'");
    unbinder.ivLastView = view;
    // Ignores a rapid repeat click, then forwards to the activity's single onClick, which switches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivNext, "method 'onClick'");
    unbinder.ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivLocationPdf, "method 'onClick'");
    unbinder.ivLocationPdfView = view;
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

  protected static class InnerUnbinder<T extends com.galtatix.media.activity.AudioActivity> implements Unbinder {
    private T target;

    View ivLastView;

    View ivNextView;

    View ivLocationPdfView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: a second unbind finds it null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.pdfFrame = null;
      target.rlPdfFull = null;
      target.myView = null;
      target.llTitle = null;
      target.llMidle = null;
      target.ivLoadView = null;

      // Relies on bind having run, since these three fields are set only there.
      ivLastView.setOnClickListener(null);
      ivNextView.setOnClickListener(null);
      ivLocationPdfView.setOnClickListener(null);
    }
  }
}
