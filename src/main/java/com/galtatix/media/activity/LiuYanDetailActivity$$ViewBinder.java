/*
 * Fills LiuYanDetailActivity's rlZZReplay field with its view and returns an unbinder that empties
 * it again. bind finds the view by id as a required view and casts it to RelativeLayout.
 * InnerUnbinder keeps the target until unbind, which nulls the field, drops the target and throws
 * IllegalStateException on any second call.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galtatix.media.R;

public class LiuYanDetailActivity$$ViewBinder<T extends LiuYanDetailActivity> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        View view = (View) finder.findRequiredView(source, R.id.rlZZReplay, "field 'rlZZReplay'");
        target.rlZZReplay = (RelativeLayout) finder.castView(view, R.id.rlZZReplay, "field 'rlZZReplay'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends LiuYanDetailActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                // Dropping the target is what makes a repeated unbind reach the exception.
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.rlZZReplay = null;
        }
    }
}
