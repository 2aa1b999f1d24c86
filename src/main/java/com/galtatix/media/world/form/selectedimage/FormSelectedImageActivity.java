package com.galtatix.media.world.form.selectedimage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.comm.API;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;
import com.galtatix.media.world.utils.WorldToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 表单选择多图界面
 */
public class FormSelectedImageActivity extends BaseSwipeActivity implements FormSelectedImageContract.View {
    private FormSelectedImageAdapter mAdapter;
    private GridView mGridView;
    private FormSelectedImagePresenter mPresenter;
    /**
     * selectList and imageItemList stay index-aligned. Entry i of each describes the same image,
     * so a position from the grid can be used on both lists.
     */
    private List<LocalMedia> selectList = new ArrayList<>();  // 选择的图片集合
    /**
     * Holds entries added from the most recent picker result. They are removed from selectList and
     * imageItemList when the picker returns again, because the picker gets hadSelectedList back as
     * its preselection.
     */
    private List<LocalMedia> newSelectList = new ArrayList<>();  // 新选择的图片集合
    private List<FormSelectedImageItem> imageItemList = new ArrayList<>(); //图片集合
    private List<FormSelectedImageItem> newImageItemList = new ArrayList<>(); //新选择图片集合
    private List<LocalMedia> hadSelectedList = new ArrayList<>();  // 选择的所有图片集合（包括没上传成功的）
    /**
     * Counts the images that came in through the intent. It is lowered when deletions shrink
     * selectList below it, and the picker limit subtracts it from maxSelectNum.
     */
    private int loadNumImage = 0;  // 上传成功的图片个数
    private int maxSelectNum = 9;  // 最多选择9张图片

    public interface FormSelectedImageCallBack {
        void onFormSelectedSelectedImage(List<LocalMedia> list);
    }

    /**
     * Static, so every instance shares one callback and it remains set after this screen closes.
     */
    public static FormSelectedImageCallBack formSelectedImageCallBack;

    @Override
    protected int initLayout() {
        return R.layout.activity_form_selected_image;
    }

    @Override
    protected void initView() {
        String nav_title = (String) getIntent().getCharSequenceExtra("nav");
        _initToolbar(mLeftClick, nav_title, "完成", mRightClick);
        mPresenter = new FormSelectedImagePresenter();
        mPresenter.attachView(this);
        mGridView = (GridView) findViewById(R.id.form_selected_image_gridview);
        mAdapter = new FormSelectedImageAdapter(_mContext, mOnAddPicClickListener);
        mAdapter.setSelectMax(maxSelectNum);
        mGridView.setAdapter(mAdapter);

        mAdapter.setmOnItemClickListtener(new FormSelectedImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        String path = media.getPath();
                        // 预览用副本，避免修改已选图片的路径
                        LocalMedia previewMedia = new LocalMedia();
                        // Stored paths are uris without the media host, so the host is prefixed
                        // for preview.
                        previewMedia.setPath(API.FILE_URL + path);
                        localMediaList.add(previewMedia);
                    }
                    PictureSelector.create(_mActivity)
                            .themeStyle(R.style.picture_default_style).openExternalPreview(position, localMediaList);
                }
            }
        });

        mAdapter.setmOnItemDeleteClickListener(mOnItemDeleteClickListenner);


    }

    /**
     * 删除监听
     */
    private FormSelectedImageAdapter.OnItemDeleteClickListener mOnItemDeleteClickListenner = new FormSelectedImageAdapter.OnItemDeleteClickListener() {
        @Override
        public void onItemDeleteClcik(int posion, View v) {
            // The same position indexes selectList and imageItemList, so both lists must still be
            // aligned here.
            LocalMedia media = selectList.get(posion);
            FormSelectedImageItem imageItem = imageItemList.get(posion);
            if (newSelectList.contains(media)) {
                newImageItemList.remove(imageItem);
            }
            // Removing it from hadSelectedList keeps the picker from showing it as chosen next
            // time, when the object is present there.
            if (hadSelectedList.contains(media)) {
                hadSelectedList.remove(media);
            }
            if (newImageItemList.remove(imageItem)) {
                newSelectList.remove(media);
            }
            selectList.remove(posion);
            imageItemList.remove(posion);
            // Points the adapter at imageItemList itself. Until the first deletion or upload, the
            // adapter still holds the list that came from the intent.
            mAdapter.setList(imageItemList);
            // Keeps loadNumImage no larger than selectList. For example, with 3 initial images and
            // 2 deleted, it ends at 1, so the picker allows 8.
            if (selectList.size() < loadNumImage) {
                loadNumImage = selectList.size();
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Extra "item" must be a non-null ArrayList of FormSelectedImageItem. All of its entries
        // count as already uploaded.
        ArrayList<FormSelectedImageItem> list = (ArrayList<FormSelectedImageItem>) getIntent().getSerializableExtra("item");
        loadNumImage = list.size();
        imageItemList.addAll(list);
        mAdapter.setList(list);

        // Builds one LocalMedia per incoming item with its uri as path, keeping selectList aligned
        // with imageItemList.
        for (int i = 0; i < imageItemList.size(); i++) {
            LocalMedia media = new LocalMedia();
            media.setPath(imageItemList.get(i).getUri());
            selectList.add(media);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == 188) {
                hadSelectedList = PictureSelector.obtainMultipleResult(data);
                // The result can repeat earlier picks, since hadSelectedList was passed in as
                // preselection. So the previous new entries are dropped first, and every returned
                // image is uploaded again.
                imageItemList.removeAll(newImageItemList);
                newImageItemList.clear();
                selectList.removeAll(newSelectList);
                newSelectList.clear();
                for (LocalMedia media : hadSelectedList) {
                    FormSelectedImageItem item = new FormSelectedImageItem();
                    String path;
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true  注意：音视频除外
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true  注意：音视频除外
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    if (media.isCut() && !media.isCompressed()) {
                        // 裁剪过
                        path = media.getCutPath();
                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        path = media.getCompressPath();
                    } else {
                        // 原图
                        path = media.getPath();
                    }
                    //上传图片
                    File file = new File(path);
                    // Each image is uploaded separately. It enters the lists only in
                    // showFormImage, when its own response arrives.
                    mPresenter.saveFormImage(file, media);
                }

            }
        }
    }

    /**
     * 添加图片点击监听
     */
    private FormSelectedImageAdapter.OnAddPicClickListenner mOnAddPicClickListener = new FormSelectedImageAdapter.OnAddPicClickListenner() {

        // The picker limit is maxSelectNum - loadNumImage. With 4 images from the intent, up to 5
        // can be picked.
        @Override
        public void onAddPicClick() {
            // 直接进入相册，带拍照按钮
            PictureSelector.create(_mActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(maxSelectNum - loadNumImage)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .previewImage(true)// 预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .compress(true)// 是否压缩 true or false
                    .hideBottomControls(false)
                    .selectionMedia(hadSelectedList)// 传入已选图片
                    .selectionMode(PictureConfig.MULTIPLE)
                    .forResult(188);//结果回调onActivityResult code
        }

    };

    /**
     * 图片上传成功后回调
     *
     * @param jsonObject
     */
    @Override
    public void showFormImage(JSONObject jsonObject, LocalMedia media) {
        // Only a "200" code with a non-empty result adds the image. Any other response leaves the
        // lists unchanged.
        if (jsonObject.get("code").toString().equals("200")) {
            FormSelectedImageItem item = new FormSelectedImageItem();
            if (!TextUtils.isEmpty(jsonObject.getString("result").toString())) {
                item.setUri(jsonObject.getString("result").toString());
                newImageItemList.add(item);
                // Overwrites the picked LocalMedia's path with the returned uri, so selectList
                // holds server uris like the entries from the intent.
                media.setPath(jsonObject.getString("result").toString());
                newSelectList.add(media);
                imageItemList.add(item);
                selectList.add(media);
                mAdapter.setList(imageItemList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public static void setFormSelectedImageCallBack(FormSelectedImageCallBack formSelectedImageCallBack) {
        FormSelectedImageActivity.formSelectedImageCallBack = formSelectedImageCallBack;
    }

    @Override
    protected void onClickLoad() {

    }

    /**
     * 返回监听
     */
    public View.OnClickListener mLeftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * 确定监听
     */
    public View.OnClickListener mRightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hands over selectList itself. The screen closes only when a callback is registered.
            if (selectList.size() == 0) {
                WorldToastUtils.showShort("请选择图片");
            } else {
                Log.i("提交照片数量", "onClick: " + selectList.size());
                if (formSelectedImageCallBack != null) {
                    formSelectedImageCallBack.onFormSelectedSelectedImage(selectList);
                    onBackPressed();
                }
            }
        }
    };

    @Override
    public void showLoading() {
        // The dialog cannot be cancelled by the user. Only missLoading closes it.
        LoadingDialog.with(_mContext).setCanceled(false)
                .setOrientation(1)
                .setMessage("")
                .show();
    }

    @Override
    public void missLoading() {
        LoadingDialog.with(_mContext).dismiss();
    }

}
