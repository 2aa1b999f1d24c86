/*
 * Binds each chosen or uploaded file to a row that shows an icon for its kind and its upload URL.
 * Taps on the row's delete icon go to a callback, which the owning activity uses to remove the
 * item from its list and rebind it.
 */
package com.galtatix.media.version185.character.collect.upmaterial;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

public class UpMaterialAdapter extends BaseQuickAdapter<UpMaterialItem, BaseViewHolder> {

    public UpMaterialDeleteCallBack deleteCallBack;

    public UpMaterialAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, UpMaterialItem item) {
        ImageView iv = helper.getView(R.id.up_material_type_iv);
        ImageView delete = helper.getView(R.id.up_material_delete_iv);
        TextView title = helper.getView(R.id.up_material_title_tv);
        // 0 is a picture, 1 a PDF and 2 a video. Any other value sets no icon here.
        switch (item.getType()) {
            case 0:
                iv.setImageResource(R.mipmap.icon_material_pic);
                break;
            case 1:
                iv.setImageResource(R.mipmap.icon_material_pdf);
                break;
            case 2:
                iv.setImageResource(R.mipmap.icon_material_video);
                break;
            default:
                break;
        }

        // An empty or null URL leaves the title text unchanged.
        if (!TextUtils.isEmpty(item.getUpload_url())) {
            title.setText(item.getUpload_url());
        }

        // A new listener is set on every bind and captures this row's item, so the callback
        // receives the right entry. With no callback set, the tap does nothing.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteCallBack != null) {
                    deleteCallBack.deleteClick(item);
                }
            }
        });
    }

    public void setDeleteCallBack(UpMaterialDeleteCallBack deleteCallBack) {
        this.deleteCallBack = deleteCallBack;
    }

    public UpMaterialDeleteCallBack getDeleteCallBack() {
        return deleteCallBack;
    }

    public interface UpMaterialDeleteCallBack {
        public void deleteClick(UpMaterialItem item);
    }
}
