/*
 * Binds each FormCheckDatesItem to a row with a title and an EditText that shows the item's value,
 * or its hint when the value is empty. Tapping the EditText reports the item and its current
 * position to the registered FormCheckDatesEditListener. The activity uses that listener to open
 * the date picker for the tapped row.
 */
package com.galtatix.media.world.form.dates;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

public class FormCheckDatesAdapter extends BaseQuickAdapter<FormCheckDatesItem,BaseViewHolder> {

    /**
     * Stays null until setFormCheckDatesEditListener is called, and taps are ignored while it is
     * null.
     */
    public FormCheckDatesEditListener formCheckDatesEditListener;
    public FormCheckDatesAdapter(int layoutResId) {
        super(layoutResId);
    }

    public interface FormCheckDatesEditListener{
        void onCheckDatesEditClick(FormCheckDatesItem item,int position);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FormCheckDatesItem item) {

        TextView titleTv = helper.getView(R.id.form_check_dates_title);
        titleTv.setText(item.getTitle());

        EditText contentEt = helper.getView(R.id.form_check_dates_content_et);
        contentEt.setHint(item.getHint());
        contentEt.setText(item.getValue());
        // The click listener is set again on every bind, so a recycled view always reports the
        // item it currently shows.
        contentEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not when the row was bound, so it
                // matches the row's current place in the list.
                if(formCheckDatesEditListener != null)formCheckDatesEditListener.onCheckDatesEditClick(item,helper.getAdapterPosition());
            }
        });

    }

    public void setFormCheckDatesEditListener(FormCheckDatesEditListener formCheckDatesEditListener) {
        this.formCheckDatesEditListener = formCheckDatesEditListener;
    }
}
