/*
 * Binds a sectioned list of form entries to rows: header sections get a title strip and item
 * sections get a title, a content field and, for type 11 items, unit and power fields. The type
 * code of each item decides whether its content field takes typed input or opens a picker through
 * the FormEditListener callbacks. Typed input is written back into the bound item by text
 * watchers, and picker results are expected to reach the item through those callbacks. The row's
 * tag and one watcher per field keep recycled rows from writing text into an item they no longer
 * show.
 */
package com.galtatix.media.world.form;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;
import com.galtatix.media.world.customUI.RequiredTextView;
import com.galtatix.media.world.form.data.FormValueCheck;
import com.galtatix.media.world.form.radio.FormRadioItem;
import com.galtatix.media.world.form.utils.FormStringUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Header sections go to convertHead and item sections to convert. The view fields below are
 * reassigned on every convert call, so they only ever point at the row currently being bound.
 */
public class FormAdapter extends BaseSectionQuickAdapter<FormSection, BaseViewHolder> {
    /**
     * Receives picker, unit and title taps. It may be null, and every click handler checks for
     * that before calling it.
     */
    public FormEditListener formEditListener;
    /**
     * Reused across rows; no listener reads these fields, because each one captures formItem and
     * helper instead.
     */
    private RequiredTextView titleTv;
    private EditText contentEt;
    private TextView unitTv, powerTv;
    private ImageView leftIv;
    private TextView unitLine;
    private EditText powerEt;

    /**
     * layoutResId inflates item rows and sectionHeadResId inflates header rows; data is handed to
     * the base adapter unchanged.
     */
    public FormAdapter(int layoutResId, int sectionHeadResId, List<FormSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    /**
     * Header rows take their text from the level name of the section's FormDataBean; the check
     * view is never shown here.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, FormSection item) {
        FormDataBean dataBean = item.getFormDataBean();
        LinearLayout mLayout = helper.getView(R.id.form_header_linearLayout_content);
        ViewGroup.LayoutParams lp = mLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        TextView headTitle = helper.getView(R.id.form_header_title_content);
        TextView checkView = helper.getView(R.id.form_header_title_check);
        // With a level name, the header wraps its content and shows the name in place of the check
        // view.
        if (!TextUtils.isEmpty(dataBean.getLevelName()) && dataBean.getLevelName() != "") {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            headTitle.setText(dataBean.getLevelName());
            headTitle.setVisibility(View.VISIBLE);
            checkView.setVisibility(View.GONE);
        } else {
            // Without a level name, the header keeps a fixed 20-pixel height as a blank gap, with
            // both text views invisible so they still take up space.
            lp.height = 20;
            headTitle.setVisibility(View.INVISIBLE);
            checkView.setVisibility(View.INVISIBLE);
        }
        // The height is changed on the layout params object, so setting it back is what makes the
        // new width and height apply.
        mLayout.setLayoutParams(lp);
    }

    /**
     * Each call sets the shared parts of the row, then runs one type-specific branch, then applies
     * the item's edit flag and its required flag. Any type not listed in the switch gets no hint
     * or listeners from it and shows empty content.
     */
    @Override
    protected void convert(BaseViewHolder helper, FormSection item) {
        FormDataBean.FormItem formItem = item.t;
        // The row's tag is what every watcher compares against to tell whether the row still shows
        // this item.
        helper.itemView.setTag(formItem);
        titleTv = helper.getView(R.id.form_default_title);
        contentEt = helper.getView(R.id.form_default_content_et);
        unitTv = helper.getView(R.id.form_default_unit_tv);
        leftIv = helper.getView(R.id.form_default_row_iV);
        unitLine = helper.getView(R.id.form_default_unit_line);
        powerTv = helper.getView(R.id.form_default_power_tv);
        powerEt = helper.getView(R.id.form_default_power_et);
        // The old watchers come off before any setText below, so the previous item's watcher never
        // sees this item's text.
        setWatcher(contentEt, null);
        setWatcher(powerEt, null);

        // Stays empty for any branch that does not set it, and is written into the content field
        // only at the end.
        String info = "";

        // Type 11 rows carry a unit and can carry a power entry; every other type hides all four
        // of those views.
        if (formItem.getType() == 11) {
            unitTv.setVisibility(View.VISIBLE);
            unitLine.setVisibility(View.VISIBLE);
            if (formItem.getPowerControl() == 1) {
                powerEt.setVisibility(View.VISIBLE);
                powerTv.setVisibility(View.VISIBLE);
                // Set while no watcher is attached to the power field, so this call does not write
                // back into the item.
                powerEt.setText(formItem.getPower());
            } else {
                powerEt.setVisibility(View.GONE);
                powerTv.setVisibility(View.GONE);
            }

            // Cleared first so that a recycled row cannot keep a unit click handler from an
            // earlier item.
            unitTv.setOnClickListener(null);
            // Unit type 2 shows a choosable unit in a lighter color; any other unit type shows the
            // stored unit as plain text in a darker color.
            if (formItem.getUnitType() == 2) {
                if (!TextUtils.isEmpty(formItem.getUnitValue())) {
                    // Only the first comma-separated entry is kept and written back into the item,
                    // so a value of "mg,g" becomes "mg" and later binds see just "mg".
                    String[] unitArr = formItem.getUnitValue().split(",");
                    if (unitArr.length > 0) {
                        String unit = unitArr[0];
                        formItem.setUnitValue(unit);
                        // When the first entry is this fixed token, the row shows the item's own
                        // other-unit text, or a run of spaces if there is none.
                        if (unit.equals("其他")) {
                            if (TextUtils.isEmpty(formItem.getUnitOtherValue())) {
                                unitTv.setText("       ");
                            } else {
                                unitTv.setText(formItem.getUnitOtherValue());
                            }
                        } else {
                            if (!TextUtils.isEmpty(unit)) {
                                unitTv.setText(unit);
                            } else {
                                unitTv.setText("       ");
                            }
                        }
                    }
                } else {
                    unitTv.setText("       ");
                }

                // The unit opens a choice only for editable items, and a non-editable item's unit
                // does nothing when tapped.
                if (formItem.isEdit())
                    unitTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (formEditListener != null)
                                formEditListener.onUnitTextClick(formItem, helper.getAdapterPosition());
                        }
                    });
                unitTv.setTextColor(Color.parseColor("#ff888888"));
            } else {
                unitTv.setText(formItem.getUnitValue());
                unitTv.setTextColor(Color.parseColor("#686868"));
            }

            // Stores whatever is typed in the power field, including an empty string, on the item.
            setWatcher(powerEt, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // After a recycle the tag points at another item, so this watcher drops the
                    // edit instead of writing it into the wrong item.
                    if (helper.itemView.getTag() != formItem) return;
                    formItem.setPower(s.toString());
                }
            });
        } else {
            unitTv.setVisibility(View.GONE);
            unitLine.setVisibility(View.GONE);
            powerEt.setVisibility(View.GONE);
            powerTv.setVisibility(View.GONE);
        }
        // Only type 20 titles respond to taps; every other type clears any title listener left on
        // a recycled row.
        if (formItem.getType() == 20) {
            titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (formEditListener != null) {
                        // The position is read at tap time, so it follows moves made after
                        // binding; RecyclerView gives NO_POSITION if the row has been removed.
                        formEditListener.onTitleTextClick(formItem, helper.getAdapterPosition());
                    }
                }
            });
        } else {
            titleTv.setOnClickListener(null);
        }

        // Typed types (1, 2, 11, 16, 19, 20, 23) make the field focusable and attach a watcher.
        // Picker types make it non-focusable but clickable, show the arrow image and send taps to
        // onEditTextClick.
        switch (formItem.getType()) {
            case 1:
                contentEt.setHint("请输入");
                contentEt.setCursorVisible(true);
                contentEt.setFocusable(true);
                contentEt.setFocusableInTouchMode(true);
                leftIv.setVisibility(View.INVISIBLE);
                contentEt.setOnClickListener(null);
                info = formItem.getValue();

                // Writes the current value to the error log level every time a type 1 row is
                // bound.
                Log.e(TAG, "info: ======================" + info);
                setWatcher(contentEt, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (helper.itemView.getTag() != formItem) return;
                        // Types 1 and 2 store only non-empty text, so clearing the field leaves
                        // the previous value on the item; the other typed types also store an
                        // empty string.
                        if (!TextUtils.isEmpty(s.toString()))
                            formItem.setValue(s.toString());
                    }
                });
                break;
            case 2:
                contentEt.setHint("请输入");
                info = formItem.getValue();
                contentEt.setCursorVisible(true);
                contentEt.setFocusable(true);
                contentEt.setFocusableInTouchMode(true);
                contentEt.setOnClickListener(null);
                leftIv.setVisibility(View.INVISIBLE);
                setWatcher(contentEt, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (helper.itemView.getTag() != formItem) return;
                        if (!TextUtils.isEmpty(s.toString()))
                            formItem.setValue(s.toString());

                    }
                });
                break;
            case 3:
                info = formItem.getValue();
                contentEt.setHint("请选择");
                contentEt.setCursorVisible(false);
                contentEt.setFocusable(false);
                contentEt.setFocusableInTouchMode(false);
                contentEt.setClickable(true);
                leftIv.setVisibility(View.VISIBLE);
                // The picker for this item is expected to come from the listener; this adapter
                // only reports the tap and its position.
                contentEt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formEditListener != null)
                            formEditListener.onEditTextClick(formItem, helper.getAdapterPosition());
                    }
                });
                break;
//            时间
            case 4:
                contentEt.setHint("请选择");
                // Expects a begin and an end value joined by one comma: "a,b" sets begin to a, end
                // to b and shows "a 至 b". Any other count of parts, such as an empty value
                // splitting into one part, leaves the field empty and both times unchanged.
                String[] dateArr = formItem.getValue().split(",");
                if (dateArr.length == 2) {
                    String left = dateArr[0];
                    String right = dateArr[1];
                    formItem.setBeginTime(left);
                    formItem.setEndTime(right);
                    info = left + " 至 " + right;
                }
                contentEt.setCursorVisible(false);
                contentEt.setFocusable(false);
                contentEt.setFocusableInTouchMode(false);
                contentEt.setClickable(true);
                leftIv.setVisibility(View.VISIBLE);
                contentEt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formEditListener != null)
                            formEditListener.onEditTextClick(formItem, helper.getAdapterPosition());
                    }
                });
                break;
            case 5:
                contentEt.setHint("请选择");
                info = formItem.getValue();
                contentEt.setCursorVisible(false);
                contentEt.setFocusable(false);
                contentEt.setFocusableInTouchMode(false);
                contentEt.setClickable(true);
                leftIv.setVisibility(View.VISIBLE);
                contentEt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formEditListener != null)
                            formEditListener.onEditTextClick(formItem, helper.getAdapterPosition());
                    }
                });
                break;

            case 6:
                contentEt.setHint("请选择");
                info = formItem.getValue();
                // Content becomes the value wrapped in square brackets, so the value "x" gives the
                // content "[x]".
                formItem.setContent("[" + formItem.getValue() + "]");
                contentEt.setCursorVisible(false);
                contentEt.setFocusable(false);
                contentEt.setFocusableInTouchMode(false);
                contentEt.setClickable(true);
                leftIv.setVisibility(View.VISIBLE);
                contentEt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formEditListener != null)
                            formEditListener.onEditTextClick(formItem, helper.getAdapterPosition());
                    }
                });
                break;
//            图片
            case 7:
                contentEt.setHint("请选择");
                // With no image URLs, both the shown text and the item's content are left as they
                // were.
                if (!TextUtils.isEmpty(item.t.getImageUrls())) {
                    // The count of comma-separated URLs is shown as the label, so "u1,u2,u3" shows
                    // a count of 3. A string holding only commas splits into no parts and clears
                    // the content.
                    String[] imageUrlArray = item.t.getImageUrls().split(",");
                    List<String> imageList = Arrays.asList(imageUrlArray);
                    if (imageUrlArray.length > 0) {
                        info = "已选择" + imageUrlArray.length + "张";
                        item.t.setContent(FormStringUtils.getContentAddImageUrl(imageList));
                    } else {
                        item.t.setContent("");
                    }
                }
                contentEt.setCursorVisible(false);
                contentEt.setFocusable(false);
                contentEt.setFocusableInTouchMode(false);
                contentEt.setClickable(true);
                leftIv.setVisibility(View.VISIBLE);
                contentEt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formEditListener != null)
                            formEditListener.onEditTextClick(formItem, helper.getAdapterPosition());
                    }
                });
                break;
//            中药方剂
            case 8:
                contentEt.setHint("请选择");
                // With two entries in the value list, the label shows 2 and the content is rebuilt
                // from the list; an empty list clears both.
                if (formItem.getValueList().size() > 0) {
                    info = "已选用" + formItem.getValueList().size() + "个药方";
                    formItem.setContent(FormStringUtils.getContentValue(formItem.getValueList()));
                } else {
                    info = "";
                    formItem.setContent("");
                }
                contentEt.setCursorVisible(false);
                contentEt.setFocusable(false);
                contentEt.setFocusableInTouchMode(false);
                contentEt.setClickable(true);
                leftIv.setVisibility(View.VISIBLE);
                contentEt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formEditListener != null)
                            formEditListener.onEditTextClick(formItem, helper.getAdapterPosition());
                    }
                });
                break;
            // Type 9 clears the item's content and hint on every bind and leaves the field with no
            // tap handler and no arrow.
            case 9:
                contentEt.setHint("请选择");
                formItem.setContent("");
                formItem.setHint("");
                info = "";
                contentEt.setCursorVisible(false);
                contentEt.setFocusable(false);
                contentEt.setFocusableInTouchMode(false);
                contentEt.setClickable(true);
                leftIv.setVisibility(View.INVISIBLE);
                contentEt.setOnClickListener(null);
                break;
//            中药标本
            case 10:
                contentEt.setHint("请选择");
                // Same label pattern as type 8, but an empty list clears the stored value as well
                // as the content, while the shown text stays empty.
                if (formItem.getValueList().size() > 0) {
                    info = "已选用" + formItem.getValueList().size() + "个标本";
                    formItem.setContent(FormStringUtils.getContentValue(formItem.getValueList()));
                } else {
                    formItem.setValue("");
                    formItem.setContent("");
                }
                contentEt.setCursorVisible(false);
                contentEt.setFocusable(false);
                contentEt.setFocusableInTouchMode(false);
                contentEt.setClickable(true);
                leftIv.setVisibility(View.VISIBLE);
                contentEt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formEditListener != null)
                            formEditListener.onEditTextClick(formItem, helper.getAdapterPosition());
                    }
                });
                break;
//            计量
            case 11:
                formItem.getValue();
                contentEt.setHint("请输入");
                // Stores any typed text as the amount. Typing goes through this watcher, while the
                // unit and power views set up above handle their own edits.
                setWatcher(contentEt, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (helper.itemView.getTag() != formItem) return;
                        formItem.setValue(s.toString());
                    }
                });
                contentEt.setCursorVisible(true);
                contentEt.setFocusable(true);
                contentEt.setFocusableInTouchMode(true);
                contentEt.setOnClickListener(null);
                // Unlike the other typed types, this one shows the arrow image next to the field.
                leftIv.setVisibility(View.VISIBLE);
                info = formItem.getValue();

                break;
//            单选
            case 12:
                contentEt.setHint("请选择");
                // Runs the option loop once per value-check entry: the option whose name equals
                // the value is selected and takes that entry's content, and every other option is
                // unselected. With several entries, the last one's content is what remains; with
                // no entries, no option's selection changes.
                for (FormValueCheck valueCheck : formItem.getValueCheck()) {
                    for (FormRadioItem radioItem : formItem.getOptions()) {
                        if (formItem.getValue().equals(radioItem.getName())) {
                            radioItem.setSelected(true);
                            formItem.setContent(valueCheck.getContent());
                            radioItem.setValue(valueCheck.getContent());
                        } else {
                            radioItem.setSelected(false);
                        }
                    }
                }
                // The shown text is the chosen option's name, not the content copied from the
                // value-check entry.
                info = formItem.getValue();
                contentEt.setCursorVisible(false);
                contentEt.setFocusable(false);
                contentEt.setFocusableInTouchMode(false);
                contentEt.setClickable(true);
                leftIv.setVisibility(View.VISIBLE);
                contentEt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formEditListener != null)
                            formEditListener.onEditTextClick(formItem, helper.getAdapterPosition());
                    }
                });
                break;
            case 13:
                contentEt.setHint("请选择");
                info = formItem.getValue();
                contentEt.setCursorVisible(false);
                contentEt.setFocusable(false);
                contentEt.setFocusableInTouchMode(false);
                contentEt.setClickable(true);
                leftIv.setVisibility(View.VISIBLE);
                contentEt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formEditListener != null)
                            formEditListener.onEditTextClick(formItem, helper.getAdapterPosition());
                    }
                });
                break;
            case 16:
                contentEt.setHint("请输入");
                info = formItem.getValue();
                contentEt.setCursorVisible(true);
                contentEt.setFocusable(true);
                contentEt.setFocusableInTouchMode(true);
                contentEt.setOnClickListener(null);
                leftIv.setVisibility(View.INVISIBLE);
                setWatcher(contentEt, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (helper.itemView.getTag() != formItem) return;
                        formItem.setValue(s.toString());
                    }
                });
                break;
            case 18:
                contentEt.setHint("请选择");
                info = formItem.getValue();
                contentEt.setCursorVisible(false);
                contentEt.setFocusable(false);
                contentEt.setFocusableInTouchMode(false);
                contentEt.setClickable(true);
                leftIv.setVisibility(View.VISIBLE);
                contentEt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formEditListener != null)
                            formEditListener.onEditTextClick(formItem, helper.getAdapterPosition());
                    }
                });
                break;
            case 19:
                info = formItem.getValue();
                contentEt.setHint("请输入");
                contentEt.setCursorVisible(true);
                contentEt.setFocusable(true);
                contentEt.setFocusableInTouchMode(true);
                contentEt.setOnClickListener(null);
                leftIv.setVisibility(View.INVISIBLE);
                setWatcher(contentEt, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (helper.itemView.getTag() != formItem) return;
                        formItem.setValue(s.toString());
                    }
                });
                break;
            //标题
            case 20:
                contentEt.setHint("请输入");
                info = formItem.getValue();
                contentEt.setCursorVisible(true);
                contentEt.setFocusable(true);
                contentEt.setFocusableInTouchMode(true);
                contentEt.setOnClickListener(null);
                leftIv.setVisibility(View.INVISIBLE);
                setWatcher(contentEt, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (helper.itemView.getTag() != formItem) return;
                        formItem.setValue(s.toString());
                    }
                });
                break;

            case 23:
                // This type has its own hint text in place of the shared input hint.
                contentEt.setHint("分数展示");
                contentEt.setCursorVisible(true);
                contentEt.setFocusable(true);
                contentEt.setFocusableInTouchMode(true);
                leftIv.setVisibility(View.INVISIBLE);
                contentEt.setOnClickListener(null);
                info = formItem.getValue();
                // Forces this item read-only, so the edit-flag checks after the switch make the
                // field non-focusable and disabled even though this branch turned focus on.
                formItem.setEdit(false);
                setWatcher(contentEt, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (helper.itemView.getTag() != formItem) return;
                        formItem.setValue(s.toString());
                    }
                });
                break;

            default:
                break;
        }
        // Runs after the switch, so a non-editable item ends up non-focusable whatever its type
        // branch set.
        contentEt.setFocusable(formItem.isEdit());
        powerEt.setFocusable(formItem.isEdit());
        // A value of 0 marks the title as required; any other value shows it as optional.
        if (formItem.getIsNecessary() == 0) {
            titleTv.setRequired(true);
         } else {
            titleTv.setRequired(false);
        }
        titleTv.setText(formItem.getName());
        // For typed types the new watcher is already attached, so this call writes the shown text
        // straight back into the item's value; types 1 and 2 skip that when the text is empty.
        contentEt.setText(info);
        // Disabling the field also stops its click listener, so a non-editable picker row cannot
        // open its picker.
        contentEt.setEnabled(formItem.isEdit());

    }

    /**
     * Replaces any earlier listener; clicks already bound read the field at tap time, so they use
     * the new one.
     */
    public void setFormEditListener(FormEditListener formEditListener) {
        this.formEditListener = formEditListener;
    }

    // Replaces the watcher previously set on the field, keyed by the field's view id.
    private void setWatcher(EditText et, TextWatcher watcher) {
        // Uses the field's view id as the tag key, which View.setTag accepts only for a resource
        // id, so each field needs an id from its layout.
        Object old = et.getTag(et.getId());
        // Removing the stored watcher keeps each field down to at most one watcher, however often
        // the row is recycled.
        if (old instanceof TextWatcher) et.removeTextChangedListener((TextWatcher) old);
        if (watcher != null) et.addTextChangedListener(watcher);
        // Storing null when no watcher is given lets the next call find nothing to remove.
        et.setTag(et.getId(), watcher);
    }


    /**
     * Callbacks pass the bound item and the adapter position read when the tap happens.
     */
    public interface FormEditListener {
        /**
         * Fired by picker-type content fields, and only while the field is enabled.
         */
        void onEditTextClick(FormDataBean.FormItem item, int position);

        /**
         * Fired by the unit of a type 11 item with unit type 2, and only if that item is editable.
         */
        void onUnitTextClick(FormDataBean.FormItem item, int position);

        /**
         * Fired by the title of type 20 items.
         */
        void onTitleTextClick(FormDataBean.FormItem item, int position);
    }


}
