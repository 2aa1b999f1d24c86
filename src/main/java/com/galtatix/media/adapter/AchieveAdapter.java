/*
 * Binds achievement data to a sectioned list, where header rows show a section title and score and
 * content rows show an achievement name with an icon loaded from bundled assets. Each content
 * item's JSON supplies name, task_sn and status. Status 1 gives grey text and the "_normal" icon,
 * and any other status gives darker text and the "_select" icon.
 */
package com.galtatix.media.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.utils.AchieveSection;

import java.util.List;

public class AchieveAdapter extends BaseSectionQuickAdapter<AchieveSection, BaseViewHolder> {

    public AchieveAdapter(List<AchieveSection> data) {
        // The first layout is for content rows and the second is for section headers, both bound
        // by the base adapter according to each section's header flag.
        super(R.layout.adapter_achieve_content_item,R.layout.adapter_achieve_header, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AchieveSection item) {
        helper.setText(R.id.header_title,item.header);
        helper.setText(R.id.header_score,item.mScore);
    }

    @Override
    protected void convert(BaseViewHolder helper, AchieveSection item) {
        TextView achieve_name = helper.getView(R.id.achieve_name);
        achieve_name.setText(item.t.getString("name"));

        ImageView achieve_image = helper.getView(R.id.achieve_image);
        String task = item.t.getString("task_sn");
        int status = item.t.getIntValue("status");
        if(task.startsWith("buy_column")){
            if(status == 1){
                achieve_name.setTextColor(Color.parseColor("#666666"));
                ImageLoader.getInstance().displayImage("assets://achieve/buy_column_normal.png", achieve_image, GaltaTixBase.iImageOptions);
            }else{
                achieve_name.setTextColor(Color.parseColor("#333333"));
                ImageLoader.getInstance().displayImage("assets://achieve/buy_column_select.png", achieve_image, GaltaTixBase.iImageOptions);
            }
        }else{
            if(status == 1){
                achieve_name.setTextColor(Color.parseColor("#666666"));
                ImageLoader.getInstance().displayImage("assets://achieve/"+task+"_normal.png", achieve_image, GaltaTixBase.iImageOptions);
            }else{
                achieve_name.setTextColor(Color.parseColor("#333333"));
                ImageLoader.getInstance().displayImage("assets://achieve/"+task+"_select.png", achieve_image, GaltaTixBase.iImageOptions);
            }
        }
    }
}
