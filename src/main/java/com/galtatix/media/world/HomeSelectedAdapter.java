/*
 * Binds project entries to one of two row layouts: type 0 rows show the project's counts, and type
 * 1 rows show its HTML description. Both kinds load the project icon through Glide with a corner
 * transform and fill in the names and filing-number label. Each also registers its enter button as
 * a child click, which the hosting fragment routes to a screen.
 */
package com.galtatix.media.world;

import android.app.Activity;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;
import com.galtatix.media.comm.API;
import com.galtatix.media.world.utils.CornerTransform;

import java.util.List;

public class HomeSelectedAdapter extends BaseMultiItemQuickAdapter<WorldHomeSelectedEntity, BaseViewHolder> {

    private Activity mActivity;
    private Button applyButton;

    public HomeSelectedAdapter(List<WorldHomeSelectedEntity> data, Activity mActivity) {
        super(data);
        this.mActivity = mActivity;
        // These type ids must match WorldHomeSelectedEntity.getItemType, which returns 0 for
        // entries with the edit flag set and 1 otherwise.
        addItemType(0, R.layout.item_home_selected_world);
        addItemType(1, R.layout.item_home_unselected_world);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorldHomeSelectedEntity item) {

        switch (helper.getItemViewType()) {
            case 0:

                ImageView headImageView_0 = helper.getView(R.id.world_home_selected_header_iv);

                ImageView logImageView = helper.getView(R.id.world_home_selected_log);

                // A new transform is built on every bind and passed to Glide below, so the icon
                // bitmap is reshaped before it reaches the image view.
                CornerTransform transform = new CornerTransform(mActivity.getBaseContext(), 3);
                transform.setExceptCorner(false, false, false, false);

                // The icon path is appended to the file service; a null path becomes the text
                // "null" in the URL.
                String url_0 = API.FILE_URL + item.getProjectIcon();


                // skipMemoryCache(true) stops Glide from serving or storing the decoded bitmap in
                // its memory cache, so each bind reloads the icon from the disk cache or the
                // network.
                Glide.with(mActivity.getBaseContext())
                        .asBitmap()
                        .skipMemoryCache(true)
                        .load(Uri.parse(url_0))
                        .transform(transform)
                        .into(logImageView);

                TextView titleTextView = helper.getView(R.id.world_home_selected_title_label);
                titleTextView.setText(item.getProjectName());

                TextView enTitleTv = helper.getView(R.id.world_home_selected_english_title_label);
                enTitleTv.setText(item.getProjectEnName());

                TextView allTv = helper.getView(R.id.world_home_selected_allbl_number);
                // The counts are strings from the entity; a null value shows as an empty label
                // because TextView treats null text as empty.
                allTv.setText(item.getTotal());

                TextView selecetdTv = helper.getView(R.id.world_home_selected_number);
                selecetdTv.setText(item.getSelected());

                TextView followTv = helper.getView(R.id.world_home_selected_follow_number);
                followTv.setText(item.getFollowedUp());

                TextView remarkTv = helper.getView(R.id.world_home_selected_remark_label);
                // An empty or null code leaves just the label prefix; a code such as "X1" gives
                // the prefix followed by "X1".
                if (TextUtils.isEmpty(item.getNctCode())) {
                    remarkTv.setText("项目备案号 ");
                } else {
                    remarkTv.setText("项目备案号 "+item.getNctCode());
                }

                // Registering the enter button routes its taps to the adapter's child-click
                // listener, which TabWorldFragment uses to open the patient list for this project.
                helper.addOnClickListener(R.id.world_home_selected_endter_button);

                Log.e(TAG, "convert: "+helper.getAdapterPosition() );
                // TabWorldFragment adds a header view at adapter position 0, so position 1 is the
                // first project row and the only row whose header image is visible. The other rows
                // use INVISIBLE, which keeps the image's space in the layout.
                if (helper.getAdapterPosition() == 1) {
                    headImageView_0.setVisibility(View.VISIBLE);
                } else {
                    headImageView_0.setVisibility(View.INVISIBLE);
                }

                break;

            case 1:


                ImageView headImageView_1 = helper.getView(R.id.world_home_unselected_header_iv);

                ImageView logImageView_1 = helper.getView(R.id.world_home_unselected_log);

                CornerTransform transform_unselcted = new CornerTransform(mActivity.getBaseContext(), 3);
                transform_unselcted.setExceptCorner(false, false, false, false);

                String url_1 = API.FILE_URL + item.getProjectIcon();


                Glide.with(mActivity.getBaseContext())
                        .asBitmap()
                        .skipMemoryCache(true)
                        .load(Uri.parse(url_1))
                        .transform(transform_unselcted)
                        .into(logImageView_1);

                // Taps here reach the fragment's child-click listener, which opens the apply
                // screen for this entry.
                helper.addOnClickListener(R.id.world_home_unselected_endter_button);

                TextView titleTextView_un = helper.getView(R.id.world_home_unselected_title_label);
                TextView enTitleTv_un = helper.getView(R.id.world_home_unselected_english_title_label);

                titleTextView_un.setText(item.getProjectName());

                enTitleTv_un.setText(item.getProjectEnName());

                TextView remarkTv_un = helper.getView(R.id.world_home_unselected_remark_label);

                if (TextUtils.isEmpty(item.getNctCode())) {
                    remarkTv_un.setText("项目备案号 ");
                } else {
                    remarkTv_un.setText("项目备案号 "+item.getNctCode());
                }

                TextView contentTv_un = helper.getView(R.id.world_home_unselected_content_label);

                // The description is HTML from the entity and is shown as styled text instead of
                // with its tags.
                Spanned spanned =  Html.fromHtml(item.getProjectCopywriting());

                contentTv_un.setText(spanned);

                if (helper.getAdapterPosition() == 1) {
                    headImageView_1.setVisibility(View.VISIBLE);
                } else {
                    headImageView_1.setVisibility(View.INVISIBLE);
                }

                break;
        }
    }
}
