/*
 * Declares setters for a loading layout's last-updated, pull, release and refreshing labels, its
 * loading drawable and its text typeface.
 */
package com.galtatix.media.view.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	// 设置标题的字体
	void setTextTypeface(Typeface tf);

}
