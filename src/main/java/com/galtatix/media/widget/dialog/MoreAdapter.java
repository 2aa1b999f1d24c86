/*
 * Binds a JSONArray of item objects to rows inflated from a layout id fixed at construction: the
 * public constructor uses the more-dialog row, and subclasses pass their own. getView reuses
 * convertView when given and sets the name. It resolves an optional colour resource by name at
 * draw time and sets the icon only if the layout has an icon view.
 */
package com.galtatix.media.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.R;

/**
 * Rows of the bottom dialogs, one per JSONObject: "name" is the text, "icon" the name of a mipmap
 * and "color" the name of a colour resource for the text. RankAdapter and ShareAdapter show the
 * same items in their own row layouts.
 */
public class MoreAdapter extends BaseAdapter {

    private Context mContext;
    private JSONArray mArray;
    private int mLayoutId;

    public MoreAdapter(Context context, JSONArray array) {
        this(context, array, R.layout.item_dialog_more);
    }

    protected MoreAdapter(Context context, JSONArray array, int layoutId) {
        mContext = context;
        mArray = array;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mArray.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return mArray.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        }
        JSONObject item = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.dialog_item_name);
        name.setText(item.getString("name"));
        // The colour is looked up by resource name in the app package, so "color" = "red" resolves
        // R.color.red. An empty or missing value leaves the text colour unchanged.
        String color = item.getString("color");
        if (!TextUtils.isEmpty(color)) {
            name.setTextColor(mContext.getResources().getColor(
                    mContext.getResources().getIdentifier(color, "color", mContext.getPackageName())));
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.dialog_item_icon);
        // Layouts without a dialog_item_icon view get null here and skip the icon.
        if (icon != null) {
            icon.setImageResource(GaltaTixBase.iMipmapId(item.getString("icon")));
        }
        return convertView;
    }
}
