/*
 * Finds the rlNext view of GradeActivity, casts it, and stores it in the activity's field. It
 * returns an Unbinder that sets that field back to null. initData uses rlNext, so binding must
 * happen before that.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;

public class GradeActivity$$ViewBinder<T extends GradeActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Throws if rlNext is missing from the source, and the quoted text names the field in the
        // error.
        view = finder.findRequiredView(source, R.id.rlNext, "field 'rlNext'");
        target.rlNext = finder.castView(view, R.id.rlNext, "field 'rlNext'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends GradeActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Because target is cleared after the first call, a repeated unbind throws instead of
            // running twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.rlNext = null;
        }
    }
}
