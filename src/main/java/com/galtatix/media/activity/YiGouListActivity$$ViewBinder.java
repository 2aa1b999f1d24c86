/*
 * Binds the three annotated fields of YiGouListActivity (loadView, tvTitle, rlTop) by looking each
 * resource id up in the source and casting the view to the field's type. It returns an
 * InnerUnbinder that later nulls those same fields. findRequiredView and castView are the
 * ButterKnife helpers that reject a missing view or a wrong type, and the string argument names
 * the field in that error.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;
import com.galtatix.media.view.LoadingView;

public class YiGouListActivity$$ViewBinder<T extends YiGouListActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {

        // Created before any lookup. It keeps the target until unbind() clears it.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = (View) finder.findRequiredView(source, R.id.loadView, "field 'loadView'");
        target.loadView = (LoadingView) finder.castView(view, R.id.loadView, "field 'loadView'");

        view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");

        view = (View) finder.findRequiredView(source, R.id.rlTop, "field 'rlTop'");
        target.rlTop = (RelativeLayout) finder.castView(view, R.id.rlTop, "field 'rlTop'");

        return unbinder;
    }

    /**
     * Hook that lets a subclass return its own InnerUnbinder, for example one whose unbind(T) also
     * clears extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends YiGouListActivity> implements Unbinder{
        private T target;

        protected InnerUnbinder(T target){
            this.target = target;
        }

        @Override
        public final void unbind(){
            // A second unbind() call throws, because the first call nulls target after clearing
            // the fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Must clear exactly the fields that bind() assigns; a field bound there but left out here
         * stays referenced after unbinding.
         */
        protected void unbind(T target) {
            target.loadView = null;
            target.tvTitle = null;
            target.rlTop = null;
        }
    }
}
