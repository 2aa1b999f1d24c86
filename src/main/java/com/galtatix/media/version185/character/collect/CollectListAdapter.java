package com.galtatix.media.version185.character.collect;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;

public class CollectListAdapter extends BaseQuickAdapter<CollectListItem, BaseViewHolder> {
    public CollectListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectListItem item) {
        ImageView column_image = helper.getView(R.id.collect_list_image);
        // Each row binds only the project image from getProject_url, loaded with the shared
        // GaltaTixBase.iImageOptions. No text fields are shown.
        ImageLoader.getInstance().displayImage(item.getProject_url(), column_image, GaltaTixBase.iImageOptions);

    }
}
