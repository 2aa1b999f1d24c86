package com.galtatix.media.world.form.selectedimage;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.galtatix.media.R;
import com.galtatix.media.comm.API;
import com.galtatix.media.world.customUI.FormGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 表单选择多图适配器
 */
public class FormSelectedImageAdapter extends BaseAdapter {
    public LayoutInflater layoutInflater;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    public static final String TAG = "PictureSelector";
    //圖片集合
    private List<FormSelectedImageItem> list = new ArrayList<>();
    /**
     * Default 9. The activity sets it from its own maxSelectNum.
     */
    private int selectMax = 9;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnAddPicClickListenner mOnAddPicClickListener;
    //是否适配AndroidQ
    private boolean isAndroidQ;

    //自定义的方法
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }


    /**
     * Keeps the caller's list reference. The caller's later changes show after
     * notifyDataSetChanged.
     */
    public void setList(List<FormSelectedImageItem> list) {
        this.list = list;
    }

    protected OnItemClickListener mOnItemClickListtener;

    public void setmOnItemClickListtener(OnItemClickListener mOnItemClickListtener) {
        this.mOnItemClickListtener = mOnItemClickListtener;
    }

    public OnItemDeleteClickListener mOnItemDeleteClickListener;

    public void setmOnItemDeleteClickListener(OnItemDeleteClickListener mOnItemDeleteClickListener) {
        this.mOnItemDeleteClickListener = mOnItemDeleteClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnItemDeleteClickListener {
        void onItemDeleteClcik(int posion, View v);
    }

    public class ViewHolder {
        public ImageView mImageV, mDelV;
    }

    public FormSelectedImageAdapter(Context context, OnAddPicClickListenner mOnAddPicClickListener) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.form_selected_image_item, null);
            viewHolder.mImageV = (ImageView) convertView.findViewById(R.id.form_selected_fiv);
            viewHolder.mDelV = (ImageView) convertView.findViewById(R.id.form_selected_del);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 仅在FormGridView处于测量状态时绑定数据
        if (((FormGridView) parent).isOnMeasure()) {
            onBindViewHolder1(viewHolder, position);
        }
        return convertView;

    }

    /**
     * The listeners capture position, so they are set again every time a reused cell is bound.
     */
    public void onBindViewHolder1(final ViewHolder viewHolder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_CAMERA) {
            viewHolder.mImageV.setImageResource(R.mipmap.form_add_image_icon);
            viewHolder.mImageV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE keeps the delete icon's space, so the add tile lines up with image cells.
            viewHolder.mDelV.setVisibility(View.INVISIBLE);
        } else {
            // 点击预览
            viewHolder.mImageV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListtener != null) {
                        mOnItemClickListtener.onItemClick(position, viewHolder.mImageV);
                    }
                }
            });

            // 点击删除
            viewHolder.mDelV.setVisibility(View.VISIBLE);
            viewHolder.mDelV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemDeleteClickListener != null) {
                        mOnItemDeleteClickListener.onItemDeleteClcik(position, v);
                    }
                }
            });

            FormSelectedImageItem media = list.get(position);
            if (media != null) {
                // Uris are stored without the media host, so it is prefixed before Glide loads
                // them.
                String path = API.FILE_URL + media.getUri();
                Glide.with(mContext).
                        load(Uri.parse(path)).into(viewHolder.mImageV);
            }
        }
    }

    @Override
    public int getCount() {
        // Adds one cell for the add tile while below selectMax. With max 9, 3 images give 4 cells
        // and 9 images give 9 cells with no add tile.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public FormSelectedImageItem getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    /**
     * 是否展示加号按钮
     *
     * @param position
     * @return
     */
    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        // The add tile is the cell right after the last image, so position list.size() is the only
        // TYPE_CAMERA position.
        return position == size;
    }


    /**
     * 添加图片监听
     */
    public interface OnAddPicClickListenner {
        void onAddPicClick();
    }

}
