// Stand-in for AndroidPdfViewer's DefaultScrollHandle: a label at the PDFView's right edge showing the current page number.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultScrollHandle extends TextView {

    public DefaultScrollHandle(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setPadding(12, 6, 12, 6);
    }

    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }
}
