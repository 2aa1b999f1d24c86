/*
 * Downloads a PDF from a URL passed in the launching intent and shows it in a PDFView. initView
 * reads the optional toolbar title and the URL. initData asks for storage read and write
 * permission when it is missing. downFile then fetches the file with FileDownloader into a fixed
 * folder and loads the saved copy once the download completes. Download task data is cleared when
 * the activity is destroyed.
 */
package com.galtatix.media.world.customUI;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.world.utils.PermissonUtils;

import java.io.File;

public class WorldPdfActivity extends BaseSwipeActivity {

    private PDFView mPdfView;
    private String mUrl;

    @Override
    protected int initLayout() {
        return R.layout.activity_world_pdf;
    }

    @Override
    protected void initView() {
        // The toolbar title is set only when the title extra is non-empty.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            _initToolbar(title);
        }
        mPdfView = findViewById(R.id.world_pdfView);
        mUrl = getIntent().getStringExtra("url");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Relies on initView having assigned mUrl beforehand. With no url extra, nothing is
        // downloaded and the view stays blank.
        if (mUrl != null) {
            if (PermissonUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                downFile();
            } else {
                PermissonUtils.requestPermission(this, "加载PDF需要使用读写存储的权限", new PermissonUtils.OnPermissionAgreeListener() {
                    @Override
                    public void onAgree() {
                        downFile();
                    }

                    @Override
                    public void onRefuse() {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }

    }

    private void downFile() {
        FileDownloader.setup(_mActivity);
        FileDownloader.getImpl().create(mUrl)
                .setPath(FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "yidaopdf", true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The saved path is known only after completion, so the PDF is opened here
                        // from the file on disk, not from the URL.
                        String targetFilePath = task.getTargetFilePath();
                        File file = new File(targetFilePath);
                        mPdfView.fromFile(file)
                                .enableSwipe(true) // 允许滑动
                                .enableDoubletap(true)
                                .defaultPage(0)
                                .load();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Failures are only logged: the user sees no message and the view stays
                        // empty.
                        Log.e("下载错误原因", "error: " + e.getMessage());
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the downloader's stored task records for all downloads when the screen closes.
        FileDownloader.getImpl().clearAllTaskData();
    }
}
