/*
 * Looks up the two EditPhoneActivity views tagged with ButterKnife annotations, casts them, and
 * stores them in the activity's tvRegXy and llRegXy fields. It returns an InnerUnbinder that nulls
 * those same fields later. The views must be bound before the activity reads these fields, and the
 * unbinder can be used only once.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;

public class EditPhoneActivity$$ViewBinder<T extends EditPhoneActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup, but it is returned only if both views are
        // found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws when the id is absent from the source, and the quoted text names
        // the field in that error.
        view = finder.findRequiredView(source, R.id.tvRegXy, "field 'tvRegXy'");
        target.tvRegXy = finder.castView(view, R.id.tvRegXy, "field 'tvRegXy'");
        view = finder.findRequiredView(source, R.id.llRegXy, "field 'llRegXy'");
        target.llRegXy = finder.castView(view, R.id.llRegXy, "field 'llRegXy'");
        return unbinder;
    }

    /**
     * Protected so that a subclass binder can return its own InnerUnbinder subclass that clears
     * extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends EditPhoneActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The first call sets target to null, so any second call throws instead of clearing
            // the fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Clears the fields so that the activity no longer holds references to the views after
         * unbinding.
         */
        protected void unbind(T target) {
            target.tvRegXy = null;
            target.llRegXy = null;
        }
    }
}
