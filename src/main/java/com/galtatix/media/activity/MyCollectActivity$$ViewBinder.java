/*
 * Copies the nine view references that MyCollectActivity declares with @BindView from a layout
 * source into its fields, and returns an unbinder that sets them back to null. bind looks up each
 * id through Finder and casts the view to the field's type. InnerUnbinder keeps the target only
 * until its first unbind call.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;
import com.galtatix.media.view.LoadingView;

public class MyCollectActivity$$ViewBinder<T extends com.galtatix.media.activity.MyCollectActivity> implements ViewBinder<T> {
  /**
   * Each field takes two Finder calls: findRequiredView locates the view by id, and castView
   * converts it to the field's declared type. Both calls get the same field description, so any
   * lookup or cast error names the field. The fields are written directly, which works because
   * they are package-private and this class is in the same package.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = (View) finder.findRequiredView(source, R.id.rl_play, "field 'rl_play'");
    target.rl_play = (RelativeLayout) finder.castView(view, R.id.rl_play, "field 'rl_play'");
    view = (View) finder.findRequiredView(source, R.id.rlDelete, "field 'rlDelete'");
    target.rlDelete = (RelativeLayout) finder.castView(view, R.id.rlDelete, "field 'rlDelete'");
    view = (View) finder.findRequiredView(source, R.id.iv_small_image, "field 'iv_small_image'");
    target.iv_small_image = (ImageView) finder.castView(view, R.id.iv_small_image, "field 'iv_small_image'");
    view = (View) finder.findRequiredView(source, R.id.tv_video_time, "field 'tv_video_time'");
    target.tv_video_time = (TextView) finder.castView(view, R.id.tv_video_time, "field 'tv_video_time'");
    view = (View) finder.findRequiredView(source, R.id.ll_bofang, "field 'll_bofang'");
    target.ll_bofang = (LinearLayout) finder.castView(view, R.id.ll_bofang, "field 'll_bofang'");
    view = (View) finder.findRequiredView(source, R.id.iv_bofang, "field 'iv_bofang'");
    target.iv_bofang = (ImageView) finder.castView(view, R.id.iv_bofang, "field 'iv_bofang'");
    view = (View) finder.findRequiredView(source, R.id.ll_big, "field 'll_big'");
    target.ll_big = (LinearLayout) finder.castView(view, R.id.ll_big, "field 'll_big'");
    view = (View) finder.findRequiredView(source, R.id.loadView, "field 'loadView'");
    target.loadView = (LoadingView) finder.castView(view, R.id.loadView, "field 'loadView'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.galtatix.media.activity.MyCollectActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws, because the first call sets the target reference to null; clearing it
     * also drops this unbinder's hold on the activity.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must clear the same nine fields that bind sets.
     */
    protected void unbind(T target) {
      target.tv_title = null;
      target.rl_play = null;
      target.rlDelete = null;
      target.iv_small_image = null;
      target.tv_video_time = null;
      target.ll_bofang = null;
      target.iv_bofang = null;
      target.ll_big = null;
      target.loadView = null;
    }
  }
}
