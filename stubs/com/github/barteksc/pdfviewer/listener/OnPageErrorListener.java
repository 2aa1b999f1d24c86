// Stand-in for AndroidPdfViewer's OnPageErrorListener: told when a document or page can't be read.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
