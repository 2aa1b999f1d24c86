/*
 * Binds thirteen view fields of a WenGaoActivity to views looked up by resource id in the given
 * source, and returns an unbinder that later sets the same fields back to null. bind fills the
 * fields in one pass. The returned InnerUnbinder keeps the target until unbind is called once.
 * Calling unbind a second time throws.
 */
package com.galtatix.media.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;

public class WenGaoActivity$$ViewBinder<T extends com.galtatix.media.activity.WenGaoActivity> implements ViewBinder<T> {

  /**
   * Each field is looked up with findRequiredView and then cast to the field's declared type.
   * Butterknife fails the whole bind when a required id is missing, and the quoted field name goes
   * into that error message. The unbinder is created before any lookup, but it only reads the
   * target when it unbinds.
   */
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.loadView, "field 'loadView'");
    target.loadView = finder.castView(view, R.id.loadView, "field 'loadView'");
    view = finder.findRequiredView(source, R.id.tvAllMessage, "field 'tvAllMessage'");
    target.tvAllMessage = finder.castView(view, R.id.tvAllMessage, "field 'tvAllMessage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.rl_play, "field 'rl_play'");
    target.rl_play = finder.castView(view, R.id.rl_play, "field 'rl_play'");
    view = finder.findRequiredView(source, R.id.rlDelete, "field 'rlDelete'");
    target.rlDelete = finder.castView(view, R.id.rlDelete, "field 'rlDelete'");
    view = finder.findRequiredView(source, R.id.iv_small_image, "field 'iv_small_image'");
    target.iv_small_image = finder.castView(view, R.id.iv_small_image, "field 'iv_small_image'");
    view = finder.findRequiredView(source, R.id.tv_video_time, "field 'tv_video_time'");
    target.tv_video_time = finder.castView(view, R.id.tv_video_time, "field 'tv_video_time'");
    view = finder.findRequiredView(source, R.id.ll_bofang, "field 'll_bofang'");
    target.ll_bofang = finder.castView(view, R.id.ll_bofang, "field 'll_bofang'");
    view = finder.findRequiredView(source, R.id.iv_bofang, "field 'iv_bofang'");
    target.iv_bofang = finder.castView(view, R.id.iv_bofang, "field 'iv_bofang'");
    view = finder.findRequiredView(source, R.id.ll_big, "field 'll_big'");
    target.ll_big = finder.castView(view, R.id.ll_big, "field 'll_big'");
    view = finder.findRequiredView(source, R.id.tvDetail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tvDetail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.ivTopView, "field 'ivTopView'");
    target.ivTopView = finder.castView(view, R.id.ivTopView, "field 'ivTopView'");
    view = finder.findRequiredView(source, R.id.ivBottomView, "field 'ivBottomView'");
    target.ivBottomView = finder.castView(view, R.id.ivBottomView, "field 'ivBottomView'");
    return unbinder;
  }

  /**
   * Kept protected and separate so a subclass binder can return its own InnerUnbinder subclass
   * that also clears any extra fields it binds.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound activity until the first unbind. The null check on target is how repeated
   * unbinding is detected.
   */
  protected static class InnerUnbinder<T extends com.galtatix.media.activity.WenGaoActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first successful unbind, so a second call fails here instead of
      // clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable hook that clears exactly the thirteen fields that bind set. Dropping these
     * references stops the activity from holding on to its views after unbinding.
     */
    protected void unbind(T target) {
      target.loadView = null;
      target.tvAllMessage = null;
      target.tv_title = null;
      target.rl_play = null;
      target.rlDelete = null;
      target.iv_small_image = null;
      target.tv_video_time = null;
      target.ll_bofang = null;
      target.iv_bofang = null;
      target.ll_big = null;
      target.tvDetail = null;
      target.ivTopView = null;
      target.ivBottomView = null;
    }
  }
}
