/*
 * A ButterKnife binder: it looks up loadView and tvTitle in the source, assigns them to the
 * activity's fields, and returns an unbinder that sets them back to null.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;
import com.galtatix.media.view.LoadingView;

public class ShiDuListActivity$$ViewBinder<T extends ShiDuListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws if the id is absent, and the quoted field name is used in that
        // error.
        view = finder.findRequiredView(source, R.id.loadView, "field 'loadView'");
        target.loadView = finder.castView(view, R.id.loadView, "field 'loadView'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ShiDuListActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // An unbinder works once; after it clears target, a second unbind call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.loadView = null;
            target.tvTitle = null;
        }
    }
}
