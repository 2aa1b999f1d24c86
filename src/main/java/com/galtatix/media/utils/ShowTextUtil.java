/*
 * Collapses a message TextView to two ellipsized lines when its text needs three or more, and
 * shows a button that expands it back to full height; shorter text keeps the button hidden.
 */
package com.galtatix.media.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ShowTextUtil {

    private TextView aMessage,aButton;

    public ShowTextUtil(TextView message, TextView button) {
        this.aButton = button;
        this.aMessage = message;
    }

    /**
     * 文字展开缩放操作
     */
    public void _TextPost() {
        // The line count is only meaningful after layout, so the check runs in a Runnable queued
        // on the view instead of immediately.
        aMessage.post(new Runnable() {
            @Override
            public void run() {
                final int line = aMessage.getLineCount();
                // 判断文本是否达到3行
                if (line >= 3) {
                    // 限制最多只显示2行
                    aMessage.setLines(2);
                    // 设置省略模式
                    aMessage.setEllipsize(TextUtils.TruncateAt.END);
                    // 将展开的Button显示
                    aButton.setVisibility(View.VISIBLE);
                    // 加入点击事件
                    aButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Restores the line count measured before collapsing, then hides the
                            // button, so expanding happens once and there is no way back to the
                            // collapsed state.
                            aMessage.setLines(line);
                            aButton.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // 不足三行，隐藏Button
                    aButton.setVisibility(View.GONE);
                }
            }
        });
    }
}
