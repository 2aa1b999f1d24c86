// Stand-in for PictureSelector 2.x's PictureSelector: opens the system's image picker or camera and turns the returned Intent into LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    // The last request's settings: the system picker's answer carries only the picked files.
    static Context sContext;
    static boolean sCompress;
    static int sMaxSelectNum = Integer.MAX_VALUE;
    static List<LocalMedia> sSelected = new ArrayList<>();

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        sContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(mActivity, true);
    }

    /**
     * The theme is ignored here; only the system picker's own look is shown.
     */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(medias.get(position).getPath()), "image/*");
        mActivity.startActivity(intent);
    }

    /**
     * PictureSelector reads its result list from the Intent's extras; this stub instead starts
     * from the selection given to the last forResult, adds what the system picker or camera
     * returned, and cuts the list to that request's count.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>(sSelected);
        if (data == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                result.add(media(pathOf(clip.getItemAt(i).getUri())));
            }
        } else if (data.getData() != null) {
            result.add(media(pathOf(data.getData())));
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            result.add(media(save((Bitmap) data.getExtras().get("data"))));
        }
        return result.size() > sMaxSelectNum ? result.subList(0, sMaxSelectNum) : result;
    }

    private static LocalMedia media(String path) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        // Nothing is compressed here, unlike the library, which writes a smaller copy: the
        // compress path is the original path.
        if (sCompress) {
            media.setCompressed(true);
            media.setCompressPath(path);
        }
        return media;
    }

    private static String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = sContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead()) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        File file = newFile();
        try (InputStream in = sContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return uri.toString();
        }
        return file.getAbsolutePath();
    }

    private static String save(Bitmap bitmap) {
        File file = newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    private static File newFile() {
        return new File(sContext.getCacheDir(), "picture_" + System.nanoTime() + ".jpg");
    }
}
