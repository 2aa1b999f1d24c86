/*
 * Binds one material row. The row gets a title, a file-type icon picked from the filename
 * extension, the filename itself, and a review-status label whose text, color and extra views
 * depend on getIs_auth. The rows it marks as failed are the same ones MaterialListActivity makes
 * clickable.
 */
package com.galtatix.media.version185.character.collect.material;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

public class MaterialListAdapter extends BaseQuickAdapter<MaterialListItem, BaseViewHolder> {
    public MaterialListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialListItem item) {
        TextView titleTv = helper.getView(R.id.material_item_title_tv);
        TextView filenameTv = helper.getView(R.id.material_item_filename_tv);
        TextView statusTv = helper.getView(R.id.material_item_status_tv);
        ImageView rightImageView = helper.getView(R.id.material_item_right_image);
        ImageView lefitImageView = helper.getView(R.id.material_list_left);
        TextView reuploadTv = helper.getView(R.id.material_item_reupload);

        titleTv.setText(item.getTitle());

        //截取文件类型
        String filename = item.getFilename();
        // The extension is the text after the last '.'. For example, "a.b.pdf" gives "pdf". With
        // no dot, lastIndexOf returns -1 and the whole name is compared. The match ignores
        // case, so "MP4" gets the video icon.
        String typeStr = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase();
        // Only "mp4" and "pdf" get their own icons. Any other extension, or a name with no dot,
        // gets the picture icon.
        if(typeStr.equals("mp4")){
            lefitImageView.setBackgroundResource(R.mipmap.icon_material_video);
        }else if(typeStr.equals("pdf")){
            lefitImageView.setBackgroundResource(R.mipmap.icon_material_pdf);
        }else {
            lefitImageView.setBackgroundResource(R.mipmap.icon_material_pic);
        }

        // The full filename, extension included, is shown unchanged.
        filenameTv.setText(item.getFilename());

        // Status 1 is in review and status 2 is approved; both hide the arrow image and the
        // reupload text. Status 3 is failed and shows both, which signals that the row can be
        // tapped to reupload.
        switch (item.getIs_auth()) {
            case 1:
                //审核中
                statusTv.setText("审核中");
                statusTv.setTextColor(Color.parseColor("#101010"));
                rightImageView.setVisibility(View.INVISIBLE);
                reuploadTv.setVisibility(View.INVISIBLE);
                break;
            case 2:
                //审核通过
                statusTv.setText("审核通过");
                statusTv.setTextColor(Color.parseColor("#598E15"));
                rightImageView.setVisibility(View.INVISIBLE);
                reuploadTv.setVisibility(View.INVISIBLE);
                break;
            case 3:
                //审核失败
                statusTv.setText("审核失败");
                statusTv.setTextColor(Color.parseColor("#B90313"));
                rightImageView.setVisibility(View.VISIBLE);
                reuploadTv.setVisibility(View.VISIBLE);
                break;

        }
    }
}
