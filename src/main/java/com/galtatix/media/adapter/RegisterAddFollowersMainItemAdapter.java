/*
 * Lists SubLinkLabelBean names as selectable labels in a ListView, with the shared ids set as the
 * selection and countMap as a count of picks per parent name. Both are owned by the caller, which
 * sees every change, and each tap ends by refreshing menuAdapter so it can redraw. One entry acts
 * as a select-all toggle: its id is the id of the item at index 1 followed by "999". Tapping it
 * selects or clears every item, and selecting or clearing single items adds or removes that
 * entry's id to match.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.beans.SubLinkLabelBean;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class RegisterAddFollowersMainItemAdapter extends BaseAdapter {
  private Context context;
  private List<SubLinkLabelBean> foodDatas;
  private Set<String> ids;
  private RegisterAddFollowersMenuAdapter menuAdapter;
  private Map<String, Integer> countMap;

  public RegisterAddFollowersMainItemAdapter(Context context,
      List<SubLinkLabelBean> foodDatas, Set<String> ids,
      RegisterAddFollowersMenuAdapter menuAdapter, Map<String, Integer> countMap) {
    this.context = context;
    this.foodDatas = foodDatas;
    this.ids = ids;
    this.menuAdapter = menuAdapter;
    this.countMap = countMap;
  }

  @Override
  public int getCount() {
    return foodDatas != null ? foodDatas.size() : 10;
  }

  @Override
  public Object getItem(int position) {
    return foodDatas.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final SubLinkLabelBean subcategory = foodDatas.get(position);

    final ViewHold viewHold;
    // ViewHold keeps the row's TextView in the view tag, so recycled rows skip findViewById.
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.item_home_category, null);
      viewHold = new ViewHold();
      viewHold.tv_name = (TextView) convertView
          .findViewById(R.id.item_home_name);

      convertView.setTag(viewHold);
    } else {
      viewHold = (ViewHold) convertView.getTag();
    }
    // Selected state is read from ids, so notifyDataSetChanged redraws every row from the set.
    if (ids.contains(subcategory.getId())) {
      viewHold.tv_name.setSelected(true);
    } else {
      viewHold.tv_name.setSelected(false);
    }
    viewHold.tv_name.setText(subcategory.getName());
    viewHold.tv_name.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (viewHold.tv_name.isSelected()) {
          // The select-all id is built from the item at index 1, so the list needs at least two
          // items; e.g. if that item's id is "42", the select-all entry is the one with id
          // "42999".
          if (subcategory.getId()
              .equals(foodDatas.get(1).getId() + "999")) {
            // Clearing all sets the parent's count to 0 and removes every id, the select-all one
            // included.
            countMap.put(subcategory.getParentName(),0);
            for (SubLinkLabelBean bean : foodDatas) {
              bean.setFollower(false);
              ids.remove(bean.getId());
              notifyDataSetChanged();
            }

          } else {
            viewHold.tv_name.setSelected(false);
            ids.remove(subcategory.getId());
            // The parent name must already be a key in countMap, because unboxing a missing
            // Integer throws NullPointerException.
            countMap.put(subcategory.getParentName(), countMap.get(subcategory.getParentName())-1);
            // Clearing any single item also drops the select-all id, so that entry redraws as
            // unselected.
            if (ids.contains((foodDatas.get(1).getId() + "999"))) {
              ids.remove(foodDatas.get(1).getId() + "999");
              notifyDataSetChanged();
            }
          }

        } else {
          if (!subcategory.getId()
              .equals(foodDatas.get(1).getId() + "999")) {
            boolean isAllSelect = true;
            viewHold.tv_name.setSelected(true);
            ids.add(subcategory.getId());
            countMap.put(subcategory.getParentName(), countMap.get(subcategory.getParentName())+1);
            // Checks whether every regular item is now in ids, skipping the select-all entry; e.g.
            // with items A, B and select-all, picking B while A is picked leaves isAllSelect true
            // and adds the select-all id.
            for (SubLinkLabelBean bean : foodDatas) {

              if (!ids.contains(bean.getId())
                  && !bean.getId().equals(foodDatas.get(1).getId() + "999")) {
                isAllSelect = false;
                break;
              }
            }
            if (isAllSelect) {
              ids.add(foodDatas.get(1).getId() + "999");
              notifyDataSetChanged();
            }

          } else {
            // The select-all entry isn't counted, so e.g. five entries give a count of 4.
            countMap.put(subcategory.getParentName(), foodDatas.size()-1);
            for (SubLinkLabelBean bean : foodDatas) {
              bean.setFollower(true);
              ids.add(bean.getId());
              notifyDataSetChanged();
            }

          }
        }
        menuAdapter.notifyDataSetChanged();
      }
    });
    return convertView;
  }

  private static class ViewHold {
    private TextView tv_name;
  }
}
