/*
 * Shows a flat list of SubLinkLabelBean entries as department headers and selectable labels,
 * decided per position by whether parentId is empty. Labels that share a parentId form a group,
 * and the entry with id "999" in each group stands for the whole group. Tapping a label changes
 * isFollower on the beans themselves, keeps the group's "999" entry in step, and calls
 * notifyDataSetChanged so every row redraws its selected state from the beans. The list passed to
 * the constructor is both the display source and the selection store.
 */
package com.galtatix.media.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.beans.SubLinkLabelBean;

import java.util.List;

public class LinkLabelAdapter extends RecyclerView.Adapter {
    /**
     * The two values returned by getItemViewType; they only need to differ from each other.
     */
    private final int TITLE = 99;
    private final int CONTENT = 100;
    private Context context;
    private List<SubLinkLabelBean> list;

    public LinkLabelAdapter(Context context, List<SubLinkLabelBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TITLE) {
            // The layout is inflated with no parent, so its root layout params are not applied.
            holder = new TitleHolder(LayoutInflater.from(context).inflate(R.layout.adapter_activity_label_title, null));
        } else {
            holder = new LabelHolder(LayoutInflater.from(context).inflate(R.layout.adapter_activity_label_content, null));
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class depends on getItemViewType, so each cast matches the holder built in
        // onCreateViewHolder.
        if (getItemViewType(position) == TITLE) {
            TitleHolder viewHolder = (TitleHolder) holder;
            viewHolder.setData(position);

        } else {
            LabelHolder labelHolder = (LabelHolder) holder;
            labelHolder.setData(position);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty parentId makes the entry a header; anything else is a label.
        return "".equals(list.get(position).getParentId()) ? TITLE : CONTENT;
    }

    /**
     * Holds one label chip and turns taps into changes of isFollower across the label's group.
     */
    private class LabelHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private final LinearLayout llContent;

        public LabelHolder(View inflate) {
            super(inflate);
            textView = inflate.findViewById(R.id.textViewContent);
            llContent = inflate.findViewById(R.id.llContent);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin is set in raw pixels, so the visible gap depends on screen density.
            layoutParams.leftMargin = 22;
            llContent.setLayoutParams(layoutParams);

        }


        public void setData(final int position) {
            textView.setText(list.get(position).getName());

            // isFollower is the source of truth; the view's selected state only mirrors it after
            // each bind.
            textView.setSelected(list.get(position).isFollower());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (list.get(position).isFollower()) {
                    }

                    // "999" is the "all" entry of a group
                    if (textView.isSelected()) {
                        if (!list.get(position).getId().equals("999")) {
                            for (SubLinkLabelBean linkLabelBean : list) {
                                if (linkLabelBean.getParentId().equals(list.get(position).getParentId()) && linkLabelBean.getId().equals("999")) {
                                    linkLabelBean.setFollower(false);
                                    notifyDataSetChanged();
                                    break;
                                }
                            }
                            // This row is updated directly as well as through
                            // notifyDataSetChanged, which redraws later.
                            textView.setSelected(false);
                            list.get(position).setFollower(false);
                        } else {
                            // Deselecting "999" clears every entry with the same parentId, "999"
                            // included.
                            for (SubLinkLabelBean linkLabelBean : list) {
                                if (linkLabelBean.getParentId().equals(list.get(position).getParentId())) {
                                    linkLabelBean.setFollower(false);
                                }
                            }
                            notifyDataSetChanged();
                        }
                    } else {
                        if (!list.get(position).getId().equals("999")) {
                            textView.setSelected(true);
                            list.get(position).setFollower(true);
                            // Checks whether every other label in the group is now followed; if A
                            // and B are both selected, selecting B leaves no unselected non-"999"
                            // sibling, so "999" becomes selected too.
                            boolean isAllSelect = true;
                            for (SubLinkLabelBean linkLabelBean : list) {
                                if (linkLabelBean.getParentId().equals(list.get(position).getParentId()) && !linkLabelBean.isFollower() && !linkLabelBean.getId().equals("999")) {
                                    isAllSelect = false;
                                    break;
                                }
                            }
                            if (isAllSelect) {
                                for (SubLinkLabelBean sub : list) {
                                    if (sub.getParentId().equals(list.get(position).getParentId()) && sub.getId().equals("999")) {
                                        sub.setFollower(true);
                                        notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Selecting "999" marks every entry in the group, itself included, as
                            // followed.
                            for (SubLinkLabelBean linkLabelBean : list) {
                                if (linkLabelBean.getParentId().equals(list.get(position).getParentId())) {
                                    linkLabelBean.setFollower(true);
                                }
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            });


        }
    }

    /**
     * Shows the group heading above a run of labels.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        private final TextView adapterTitle;

        public TitleHolder(View inflate) {
            super(inflate);
            adapterTitle = inflate.findViewById(R.id.adater_title);
        }

        @SuppressLint("WrongConstant")
        public void setData(int position) {
            // Visibility is reset first because recycled holders may still be hidden from an
            // earlier header.
            adapterTitle.setVisibility(View.VISIBLE);
            // Only these three names show a heading, and "其他科室" is shortened to "其他"; any other
            // header row is hidden.
            switch (list.get(position).getName()) {
                case "内科":
                    adapterTitle.setText("内科");
                    break;
                case "外科":
                    adapterTitle.setText("外科");
                    break;
                case "其他科室":
                    adapterTitle.setText("其他");
                    break;
                default:
                    adapterTitle.setVisibility(View.GONE);
            }
        }
    }


}
