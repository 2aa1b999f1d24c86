// Stand-in for AndroidPdfViewer's PDFView: opens a document from a file, Uri or stream, shows one page at a time (drawn with android.graphics.pdf.PdfRenderer where it runs), turns pages on a swipe or jumpTo, and tells the listeners.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only one page shows at a time, fitted and centered, with no zoom, while the library lays the
 * pages out in one scrolling strip and zooms on a pinch.
 */
public class PDFView extends FrameLayout {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private Configurator mConfig;
    private PdfRenderer mRenderer;
    private Bitmap mPageBitmap;
    private int mPageCount;
    private int mCurrentPage;
    private boolean mRecycled = true;
    private float mDownX;
    private float mDownY;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null, null);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(null, uri, null);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(null, null, stream);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    /**
     * This method and getTableOfContents give empty results here, while the library reads the
     * document's metadata and bookmarks.
     */
    public PdfDocument.Meta getDocumentMeta() {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        return new ArrayList<>();
    }

    public void recycle() {
        if (mRenderer != null) {
            mRenderer.close();
            mRenderer = null;
        }
        if (mConfig != null && mConfig.scrollHandle != null) {
            removeView(mConfig.scrollHandle);
        }
        mPageBitmap = null;
        mPageCount = 0;
        mCurrentPage = 0;
        mRecycled = true;
        invalidate();
    }

    /**
     * withAnimation is ignored here, while the library animates the scroll when it is true.
     */
    public void jumpTo(int page, boolean withAnimation) {
        if (mPageCount == 0) {
            return;
        }
        mCurrentPage = Math.max(0, Math.min(page, mPageCount - 1));
        renderPage();
        if (mConfig.scrollHandle != null) {
            mConfig.scrollHandle.setPageNum(mCurrentPage + 1);
        }
        if (mConfig.onPageChangeListener != null) {
            mConfig.onPageChangeListener.onPageChanged(mCurrentPage, mPageCount);
        }
    }

    private void open(Configurator config) {
        recycle();
        mConfig = config;
        mRecycled = false;
        try {
            File file = config.file;
            if (file == null) {
                file = new File(getContext().getCacheDir(), "pdfview_" + System.nanoTime() + ".pdf");
                InputStream in = config.stream != null ? config.stream : getContext().getContentResolver().openInputStream(config.uri);
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
                in.close();
            }
            try {
                mRenderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
                mPageCount = mRenderer.getPageCount();
            } catch (Throwable t) {
                // no renderer here: the pages are only counted
                mRenderer = null;
                // If PdfRenderer fails, the pages are only counted by scanning for page objects
                // and nothing is drawn, while the library renders through Pdfium.
                mPageCount = countPages(file);
            }
            if (mPageCount == 0) {
                throw new IOException("no pages in " + file);
            }
        } catch (Exception e) {
            // Load failures go to onPageError with page 0 here, while the library sends them to
            // its onError listener.
            if (config.onPageErrorListener != null) {
                config.onPageErrorListener.onPageError(0, e);
            }
            return;
        }
        if (config.scrollHandle != null) {
            addView(config.scrollHandle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        if (config.onLoadCompleteListener != null) {
            config.onLoadCompleteListener.loadComplete(mPageCount);
        }
        jumpTo(config.defaultPage, false);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    private static int countPages(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            copy(in, bytes);
        }
        Matcher m = PAGE.matcher(new String(bytes.toByteArray(), "ISO-8859-1"));
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    private void renderPage() {
        mPageBitmap = null;
        if (mRenderer != null) {
            try (PdfRenderer.Page page = mRenderer.openPage(mCurrentPage)) {
                int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
                int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                mPageBitmap = bitmap;
            } catch (RuntimeException e) {
                if (mConfig.onPageErrorListener != null) {
                    mConfig.onPageErrorListener.onPageError(mCurrentPage, e);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageBitmap != null) {
            float scale = Math.min((float) getWidth() / mPageBitmap.getWidth(), (float) getHeight() / mPageBitmap.getHeight());
            int w = (int) (mPageBitmap.getWidth() * scale);
            int h = (int) (mPageBitmap.getHeight() * scale);
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            canvas.drawBitmap(mPageBitmap, null, new Rect(left, top, left + w, top + h), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mConfig == null || !mConfig.enableSwipe) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - mDownX;
            float dy = event.getY() - mDownY;
            float d = Math.abs(dx) > Math.abs(dy) ? dx : dy;
            // A release more than 48 dp from the press, on the longer axis, turns one page, and
            // left or up goes to the next. For example, at density 2 a dx of -120 and a dy of 30
            // pass 96 px and go forward.
            if (Math.abs(d) > 48 * getResources().getDisplayMetrics().density) {
                jumpTo(mCurrentPage + (d < 0 ? 1 : -1), true);
            }
        }
        return true;
    }

    public class Configurator {
        private final File file;
        private final Uri uri;
        private final InputStream stream;
        private int defaultPage;
        private boolean enableSwipe = true;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageErrorListener onPageErrorListener;
        private DefaultScrollHandle scrollHandle;

        private Configurator(File file, Uri uri, InputStream stream) {
            this.file = file;
            this.uri = uri;
            this.stream = stream;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            this.onPageErrorListener = listener;
            return this;
        }

        /**
         * This option, enableDoubletap and spacing are ignored here.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            this.enableSwipe = enable;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        /**
         * The document opens on the main thread here, while the library decodes it in a background
         * task.
         */
        public void load() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    open(Configurator.this);
                }
            });
        }
    }
}
