/*
 * Declares two ways to set an empty view: setEmptyView and an internal variant.
 */
package com.galtatix.media.view.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);

}
