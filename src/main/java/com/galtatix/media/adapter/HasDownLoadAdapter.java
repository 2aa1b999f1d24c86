/*
 * Shows one row per finished download with its name, duration and size in megabytes, looking up
 * the name and duration in the local database by a key derived from the download's URI. In select
 * mode each tap toggles the row's entry in the static mMap and reports the new count through
 * UpdateCheckInterface. setShowTypeChange empties the selection and reports 0 when the mode
 * changes. Because mMap is static, every instance shares it, and each new adapter clears it in its
 * constructor.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.woblog.android.downloader.domain.DownloadInfo;

import com.galtatix.media.R;
import com.galtatix.media.download.db.DBController;
import com.galtatix.media.download.domain.MyBusinessInfLocal;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finished downloads, named from their local records. Show type 1 is the select mode: each row
 * gets a check box, a tap toggles it, and the chosen downloads collect in mMap by position.
 */
public class HasDownLoadAdapter extends BaseAdapter {

    /**
     * Keys are row positions, not download ids, so an entry stands for whatever download sits at
     * that position; the field is public and static, so the chosen downloads can be read without
     * the adapter instance.
     */
    public static Map<Integer, DownloadInfo> mMap = new HashMap<>();

    private List<DownloadInfo> mList;
    private int mShowType;
    private Context mContext;
    private DBController mDbController;
    private UpdateCheckInterface mUpdateCheckInterface;

    public HasDownLoadAdapter(List<DownloadInfo> list, int showType, Context context) {
        mList = list;
        mShowType = showType;
        mContext = context;
        mMap.clear();
        try {
            // If the database cannot be opened, the controller stays null and rows fall back to
            // the file path for the name and an empty duration.
            mDbController = DBController.getInstance(context);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setDataChange(List<DownloadInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 0 shows the plain list, 1 the select mode; either way the selection starts empty.
     */
    public void setShowTypeChange(int showType) {
        mShowType = showType;
        mMap.clear();
        if (mUpdateCheckInterface != null) {
            mUpdateCheckInterface.updateCheckNumber(0);
        }
        notifyDataSetChanged();
    }

    public void setUpdateCheckInterface(UpdateCheckInterface updateCheckInterface) {
        mUpdateCheckInterface = updateCheckInterface;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public DownloadInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_dowmloadfinish, null);
        }
        final DownloadInfo info = mList.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView durion = (TextView) convertView.findViewById(R.id.tv_durion);
        TextView size = (TextView) convertView.findViewById(R.id.tv_size);
        final ImageView check = (ImageView) convertView.findViewById(R.id.iv_check);

        MyBusinessInfLocal local = null;
        try {
            // The local record id is the hash code of the download URI, so a record is found only
            // if it was stored under that same hash.
            local = mDbController == null ? null : mDbController.findMyDownloadInfoById(info.getUri().hashCode());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        name.setText(local != null ? local.getName() : info.getPath());
        durion.setText(local != null ? local.getVideo_time() : "");
        // Size is bytes divided by 1024 twice, shown to one decimal: 5242880 bytes gives "5.0M".
        size.setText(String.format("%.1fM", info.getSize() / 1024f / 1024f));

        if (mShowType == 1) {
            check.setVisibility(View.VISIBLE);
            check.setImageResource(mMap.containsKey(position)
                    ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
            // A new listener is set on every bind so that it captures this row's position and
            // download, which matters when the view is recycled for another row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMap.containsKey(position)) {
                        mMap.remove(position);
                    } else {
                        mMap.put(position, info);
                    }
                    // Redraws first so the tapped box flips, then reports the count, for example 2
                    // after two rows are selected.
                    notifyDataSetChanged();
                    if (mUpdateCheckInterface != null) {
                        mUpdateCheckInterface.updateCheckNumber(mMap.size());
                    }
                }
            });
        } else {
            check.setVisibility(View.GONE);
            // Clearing the listener alone would leave the view clickable, since setOnClickListener
            // marks it so; setClickable(false) lets the list handle the tap again.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }

    public interface UpdateCheckInterface {
        void updateCheckNumber(int number);
    }
}
