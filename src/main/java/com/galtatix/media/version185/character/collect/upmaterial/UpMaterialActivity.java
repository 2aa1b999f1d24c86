/*
 * Lets the user attach a picture, PDF or MP4 video to a material, upload it through the presenter,
 * and then save the title and the uploaded path as a new material or as an edit of an existing
 * one. The choose buttons open the system picker with request codes 0, 1 and 2. onActivityResult
 * checks the file's extension and then either uploads the file directly or, for video, compresses
 * it on a worker thread. That thread's progress and completion reach mHandler on the main thread,
 * and completion starts the upload. Each upload result comes back through showUpLoadResult into
 * dataSources. The save button sends the first entry's URL with the title. A successful save sets
 * RESULT_OK, finishes and notifies the static callback.
 */
package com.galtatix.media.version185.character.collect.upmaterial;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.utils.ToastUtils;
import com.galtatix.media.version185.Util.FileSizeUtil;
import com.galtatix.media.version185.Util.FileUtil;
import com.galtatix.media.version185.character.collect.CollectListItem;
import com.galtatix.media.version185.character.collect.material.MaterialListItem;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;

import java.io.File;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UpMaterialActivity extends BaseSwipeActivity implements UpMaterialContract.View {
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private UpMaterialAdapter mAdapter;
    private LinearLayout mPicLayout, mPdfLayout, mVideoLayout;
    private EditText mEditText;
    private CollectListItem mCollectListItem;
    private UpMaterialPresenter mPresenter;
    private MaterialListItem mMaterialListItem;
    /**
     * 100 means a new material under mCollectListItem and 200 means editing mMaterialListItem. The
     * value comes from the "type" extra.
     */
    private int type;
    /**
     * Holds the files chosen or uploaded so far and is shared with the adapter through setNewData.
     * Choosing a file is refused while this list holds any entry, and saving reads only element 0.
     */
    private List<UpMaterialItem> dataSources = new ArrayList<>();

    /**
     * Static, so it is shared by every instance and outlives any single screen. It is notified
     * after a successful save.
     */
    public static UpMaterialActivityCallBack callBack;

    public View.OnClickListener mChooseOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A pre-filled edit entry also counts, so the user must delete it with the row's
            // delete icon before picking another file.
            if (dataSources.size() > 0) {
                ToastUtils.showSingleToast("已选择文件，重新上传请删除");
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // The request code also tells onActivityResult what kind of file was asked for: 0
                // picture, 1 PDF, 2 video. It stays -1 only for a view id other than these three,
                // and a negative request code brings no result back to onActivityResult.
                int resultCode = -1;
                switch (v.getId()) {
                    case R.id.up_material_list_add_pic:
                        //图片
                        resultCode = 0;
                        intent.setType("image/*");
                        break;
                    case R.id.up_material_list_add_pdf:
                        //pdf
                        resultCode = 1;
                        intent.setType("application/pdf");

                        break;
                    case R.id.up_material_list_add_video:
                        //视频
                        resultCode = 2;
                        intent.setType("video/mp4");

                        break;
                }
                startActivityForResult(intent, resultCode);
            }
        }
    };

    /**
     * Created as a field on the main thread, so its callback runs there. The compression thread
     * sends progress (what 0, percent in arg1) and completion (what 1, output path in obj) through
     * it, so the dialog and the upload are handled on the main thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    LoadingDialog.with(_mContext).setCanceled(false).setOrientation(1).setMessage("已压缩：" + msg.arg1 + "%").show();
                    break;
                case 1:
                    LoadingDialog.with(_mContext).dismiss();
                    String videoOutCompressPath = (String) msg.obj;
                    Log.e("压缩", "handleMessage: 压缩后大小==" + FileSizeUtil.getAutoFileOrFilesSize(videoOutCompressPath));
                    File file = new File(videoOutCompressPath);
                    // The 2 passed here is the video kind that the adapter maps to the video icon.
                    mPresenter.upLoadVideoMaterial(new HashMap<String, Object>(), file, 2, _mContext);
                    break;
            }
            return false;
        }
    });

    @Override
    protected int initLayout() {
        return R.layout.activity_up_material;
    }

    @Override
    protected void initView() {
        _initToolbar("取消", mLeftOnClick, "上传资料", "保存", mRightOnClick);
        //设置界面常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mEditText = findViewById(R.id.up_material_name_et);
        mRecyclerView = findViewById(R.id.up_material_list_recyclerview);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new UpMaterialAdapter(R.layout.adapter_up_material);
        mRecyclerView.setAdapter(mAdapter);
        mPicLayout = findViewById(R.id.up_material_list_add_pic);
        mPdfLayout = findViewById(R.id.up_material_list_add_pdf);
        mVideoLayout = findViewById(R.id.up_material_list_add_video);
        mPicLayout.setOnClickListener(mChooseOnClick);
        mPdfLayout.setOnClickListener(mChooseOnClick);
        mVideoLayout.setOnClickListener(mChooseOnClick);
        mPresenter = new UpMaterialPresenter();
        mPresenter.attachView(this);
        // Removing the item and rebinding the shared list also lets the choose buttons work again
        // once the list is empty.
        mAdapter.setDeleteCallBack(new UpMaterialAdapter.UpMaterialDeleteCallBack() {
            @Override
            public void deleteClick(UpMaterialItem item) {
                dataSources.remove(item);
                mAdapter.setNewData(dataSources);
            }
        });
    }

    public View.OnClickListener mLeftOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    public View.OnClickListener mRightOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The name is checked before the file, so when both are missing only the name prompt
            // shows.
            if (TextUtils.isEmpty(mEditText.getText())) {
                ToastUtils.showSingleToast("请输入资料名");
            } else {
                if (dataSources.size() == 0) {
                    ToastUtils.showSingleToast("请选择文件");
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("title", mEditText.getText());
                    UpMaterialItem item = dataSources.get(0);
                    // Both filename and filepath get the first entry's URL. In edit mode that is
                    // the stored filepath unless the user replaced the file.
                    map.put("filename", item.getUpload_url());
                    map.put("filepath", item.getUpload_url());
                    // Any type other than 100 is handled as an edit, which needs
                    // mMaterialListItem. A new entry sends an empty id and takes its project id
                    // from the collect item.
                    if (type == 100) {
                        //如果是新增资料
                        map.put("id", "");
                        map.put("project_id", mCollectListItem.getId());
                    } else {
                        //如果是编辑资料
                        map.put("id", mMaterialListItem.getId());
                        map.put("project_id", mMaterialListItem.getProject_id());
                    }

                    mPresenter.saveMaterial(map, _mContext);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker returns no data, nothing happens.
        if (data != null) {
            Uri uri = data.getData();
            try {
                String path = FileUtil.getPath(_mContext, uri);
                if (!TextUtils.isEmpty(path) && path != null) {
                    //取最后一个点之后的扩展名
                    String typeStr = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
                    File file = new File(path);
                    if (!file.exists()) {
                        ToastUtils.showSingleToast("文件错误");
                    } else {
                        // requestCode is the kind chosen in mChooseOnClick, and the extension must
                        // match it, so an image picked through the PDF button is refused.
                        switch (requestCode) {
                            case 0:
                                //图片
                                if (typeStr.equals("png")
                                        || typeStr.equals("jpg")
                                        || typeStr.equals("jpeg")) {
                                    LoadingDialog.with(_mContext).setCanceled(false).setOrientation(1).setMessage("").show();
                                    mPresenter.upLoadImageMaterial(new HashMap<String, Object>(), file, requestCode, _mContext);
                                } else {
                                    ToastUtils.showSingleToast("请选择图片");
                                }
                                break;

                            case 1:
                                //pdf
                                if (typeStr.equals("pdf")) {
                                    mPresenter.upLoadPdfMaterial(new HashMap<String, Object>(), file, requestCode, _mContext);
                                } else {
                                    ToastUtils.showSingleToast("请选择pdf文件");
                                }
                                break;

                            case 2:
                                //视频
                                if (typeStr.equals("mp4")) {
                                    // Video is not uploaded here. compressVideo reads from the
                                    // original uri and uploads the compressed copy once it has
                                    // been written.
                                    compressVideo(uri, requestCode);
                                } else {
                                    ToastUtils.showSingleToast("请选择视频文件");
                                }
                                break;
                        }
                    }
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    //压缩视频
    private void compressVideo(Uri uri, int requestCode) {
        // Runs on a new thread because reading the metadata and VideoProcessor.process() block
        // until the whole file is done. Results come back only through mHandler, since the dialog
        // must be handled on the main thread.
        Log.e("点击事件", "onActivityResult: 开始压缩");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The retriever is released in the finally block even when a metadata value
                    // fails to parse.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    int originWidth;
                    int originHeight;
                    int bitrate;
                    try {
                        retriever.setDataSource(_mContext, uri);
                        // parseInt throws if a key is missing. The catch below then closes the
                        // dialog and reports the failure, and nothing is uploaded.
                        originWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        originHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        bitrate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                    } finally {
                        retriever.release();
                    }
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());
                    // getTime turns the formatted time back into a millisecond count, which
                    // becomes the output file name.
                    String timePathStr = getTime(formatter.format(curDate));
                    // The output goes to the shared public Movies directory, not to app-private
                    // storage.
                    final String videoOutCompressPath =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath()
                                    + "/" + timePathStr + ".mp4";
                    // Only the bitrate is reduced, to a quarter: an 8,000,000 bps source is
                    // re-encoded at 2,000,000 bps. Width and height keep the source size.
                    VideoProcessor.processor(_mContext).input(uri)
                            .bitrate(bitrate / 4)
                            .outWidth(originWidth)
                            .outHeight(originHeight)
                            .output(videoOutCompressPath)
                            .progressListener(new VideoProgressListener() {
                                @Override
                                public void onProgress(float v) {
                                    // v is the fraction of work done, so 0.375 becomes 37 because
                                    // the cast truncates.
                                    int intProgress = (int) (v * 100);
                                    Message message = mHandler.obtainMessage();
                                    message.what = 0;
                                    message.arg1 = intProgress;
                                    mHandler.sendMessage(message);
                                }
                            }).process();
                    // The upload starts once process() has returned and the output file is
                    // finished.
                    Message doneMessage = mHandler.obtainMessage();
                    doneMessage.what = 1;
                    doneMessage.obj = videoOutCompressPath;
                    mHandler.sendMessage(doneMessage);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("压缩进度异常", "onProgress: ==========" + e);
                    // Posted to the main thread because the dialog and the toast must not be
                    // touched from this worker thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.with(_mContext).dismiss();
                            ToastUtils.showSingleToast("视频压缩失败");
                        }
                    });
                }

            }
        }).start();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mCollectListItem = (CollectListItem) getIntent().getSerializableExtra("collectItem");
        mMaterialListItem = (MaterialListItem) getIntent().getSerializableExtra("material");
        // Defaults to 100, a new material, when the caller sends no type.
        type = getIntent().getIntExtra("type", 100);
        // The collect item is required in both modes. Its type string lists the allowed file
        // kinds, using codes that differ from the request codes: "1,3" shows PDF and video and
        // hides pictures. An empty string leaves all three buttons at their layout visibility.
        if (!TextUtils.isEmpty(mCollectListItem.getType())) {
            List<String> buttonList = Arrays.asList(mCollectListItem.getType().split(","));
            //1.pdf；2.图片；3.视频
            boolean is_pdf = buttonList.contains("1");
            boolean is_pic = buttonList.contains("2");
            boolean is_video = buttonList.contains("3");
            if (is_pdf) {
                //显示PDF
                mPdfLayout.setVisibility(View.VISIBLE);
            } else {
                mPdfLayout.setVisibility(View.GONE);
            }
            if (is_pic) {
                //显示图片
                mPicLayout.setVisibility(View.VISIBLE);
            } else {
                mPicLayout.setVisibility(View.GONE);
            }
            if (is_video) {
                //显示视频
                mVideoLayout.setVisibility(View.VISIBLE);
            } else {
                mVideoLayout.setVisibility(View.GONE);
            }
        }

        if (type == 200) {
            //如果是编辑资料，默认填写数据
            mEditText.setText(mMaterialListItem.getTitle());
            //查看当前文件类型
            String[] names = mMaterialListItem.getFilename().split(",");
            UpMaterialItem item = new UpMaterialItem();
            if (names.length > 1) {
                String typeName = names[1];
                if (typeName.equals("mp4")) {
                    //视频
                    item.setType(2);
                } else {
                    if (typeName.equals("pdf")) {
                        item.setType(1);
                    } else {
                        item.setType(0);
                    }
                }
            }

            // The stored filepath is used as the upload URL, so saving without picking a new file
            // sends the existing path again.
            item.setUpload_url(mMaterialListItem.getFilepath());
            // Clearing first leaves the pre-filled entry as the only one, which also blocks the
            // choose buttons until it is deleted.
            dataSources.clear();
            dataSources.add(item);
            mAdapter.setNewData(dataSources);
        }
    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void showUpLoadResult(UpMaterialItem resultItem, int type) {
        // The kind is stored on the item so the adapter can pick its icon.
        resultItem.setType(type);
        dataSources.add(resultItem);
        mAdapter.setNewData(dataSources);
    }

    @Override
    public void saveMaterialResult(JSONObject object) {
        ToastUtils.showSingleToast("已提交成功，请您等待工作人员审核！");
        // RESULT_OK lets MaterialFailActivity, when it started this screen, close itself too.
        setResult(RESULT_OK);
        finish();
        // Runs after finish(), which only schedules the close, so the callback still runs within
        // this call.
        if (callBack != null) {
            callBack.saveMaterialCallBack();
        }
    }

    @Override
    public void showLoading() {
        LoadingDialog.with(_mContext).setCanceled(false).setOrientation(1).setMessage("加载中...").show();
    }

    @Override
    public void missLoading() {
        LoadingDialog.with(_mContext).dismiss();
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    /**
     * Replaces the one callback shared by all instances. Passing null stops the notifications.
     */
    public static void setCallBack(UpMaterialActivityCallBack callBack) {
        UpMaterialActivity.callBack = callBack;
    }

    /**
     * Parses the formatted time and returns its epoch milliseconds as a string, or null if parsing
     * fails.
     */
    public String getTime(String user_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 hh:mm:ss");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            String str = String.valueOf(l);
            re_time = str;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    /**
     * Implemented by code that must react to a saved material, and registered through setCallBack.
     */
    public interface UpMaterialActivityCallBack {
        public void saveMaterialCallBack();
    }
}
