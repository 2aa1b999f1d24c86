/*
 * Binds each CollegeItem to a row by loading its image_url into the row's ImageView through the
 * shared ImageLoader. No other field of the item is displayed.
 */
package com.galtatix.media.version185.jscollege;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;

public class CollegeAdapter extends BaseQuickAdapter<CollegeItem, BaseViewHolder> {
    /**
     * The caller supplies the row layout resource; CollegeActivity passes adapter_college_item.
     */
    public CollegeAdapter(int registId) {
        super(registId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollegeItem item) {
        ImageView mImageView = helper.getView(R.id.college_item_imageview);
        // The image is loaded with the shared display options from GaltaTixBase.
        ImageLoader.getInstance().displayImage(item.getImage_url(), mImageView, GaltaTixBase.iImageOptions);
    }
}
