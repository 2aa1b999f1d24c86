// Stand-in for PictureSelector 2.x's PictureSelectionModel: the options of one pick, started with forResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private final Activity mActivity;
    private final boolean mCamera;
    private int mMaxSelectNum = 9;
    private int mSelectionMode = PictureConfig.MULTIPLE;
    private boolean mCompress;
    private List<LocalMedia> mSelected = new ArrayList<>();

    PictureSelectionModel(Activity activity, boolean camera) {
        mActivity = activity;
        mCamera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        mCompress = compress;
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        mSelected = selected == null ? new ArrayList<LocalMedia>() : new ArrayList<>(selected);
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        return this;
    }

    /**
     * Unlike PictureSelector, which opens its own grid picker screen, this stub hands off to the
     * system picker or camera, so the minimum count, grid span, preview, camera tile and
     * bottom-controls options have no effect.
     */
    public void forResult(int requestCode) {
        PictureSelector.sCompress = mCompress;
        PictureSelector.sSelected = mCamera ? new ArrayList<LocalMedia>() : mSelected;
        PictureSelector.sMaxSelectNum = mCamera || mSelectionMode == PictureConfig.SINGLE ? 1 : mMaxSelectNum;
        Intent intent;
        if (mCamera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mSelectionMode == PictureConfig.MULTIPLE);
        }
        mActivity.startActivityForResult(intent, requestCode);
    }
}
