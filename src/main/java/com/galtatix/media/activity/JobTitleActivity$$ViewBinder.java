/*
 * Fills the job-title screen's rlNext and tvNext fields with their views and returns an unbinder
 * that empties them again. bind looks each view up by id through the Finder as a required view and
 * casts it to the field's type. The returned InnerUnbinder holds the target until unbind, which
 * nulls both fields once and throws on any later call.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;

public class JobTitleActivity$$ViewBinder<T extends JobTitleActivity> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        View view = (View) finder.findRequiredView(source, R.id.rlNext, "field 'rlNext'");
        target.rlNext = (RelativeLayout) finder.castView(view, R.id.rlNext, "field 'rlNext'");
        view = (View) finder.findRequiredView(source, R.id.tvNext, "field 'tvNext'");
        target.tvNext = (TextView) finder.castView(view, R.id.tvNext, "field 'tvNext'");
        return unbinder;
    }

    /**
     * Protected, so a subclass of this binder can return its own unbinder that clears more fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends JobTitleActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.rlNext = null;
            target.tvNext = null;
        }
    }
}
