/*
 * Connects LabelLinkRecyclerActivity's view fields to the views in its layout, and routes taps on
 * the back view and the submit button to the screen's onClick. bind looks up each view by id and
 * fails at once if a required one is missing. It returns an unbinder that keeps the two clickable
 * views, so it can later clear the fields and detach their listeners.
 */
package com.galtatix.media.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;

public class LabelLinkRecyclerActivity$$ViewBinder<T extends LabelLinkRecyclerActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws if the id is absent, and its message names the field and method
        // given here.
        view = finder.findRequiredView(source, R.id.goback, "field 'imageView' and method 'onClick'");
        target.imageView = finder.castView(view, R.id.goback, "field 'imageView'");
        unbinder.goback = view;
        // The debouncing listener drops a tap that follows another too closely, so a double tap
        // runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The recycler view gets no listener, so the unbinder does not keep it.
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.sub_button, "field 'btn' and method 'onClick'");
        target.btn = finder.castView(view, R.id.sub_button, "field 'btn'");
        unbinder.subButton = view;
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

    protected static class InnerUnbinder<T extends LabelLinkRecyclerActivity> implements Unbinder {
        View goback;

        View subButton;

        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because the first one set target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.imageView = null;
            target.recyclerView = null;
            target.btn = null;
            goback.setOnClickListener(null);
            subButton.setOnClickListener(null);
        }
    }
}
