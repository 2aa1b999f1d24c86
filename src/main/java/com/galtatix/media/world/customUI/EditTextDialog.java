/*
 * Shows a centered, full-width dialog with an optional header image, title, message and text
 * input, a confirm button and an optional cancel button. Callers set texts and flags through the
 * setters and then call show. refreshView copies those fields into the views when the dialog is
 * created and again after each show, so changes made while the dialog is already showing appear
 * only on the next show. Button taps are only passed on to the OnClickBottomListener, and the
 * dialog does not dismiss itself, so the listener has to do that.
 */
package com.galtatix.media.world.customUI;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtatix.media.R;

public class EditTextDialog extends Dialog {

    private Button cancelButton, saveButton;
    private ImageView imageIV;
    private TextView titleTv, messageTv;
    private EditText editText;
    private String cancel, save;
    /**
     * Public as well as settable. When it is null, both buttons do nothing.
     */
    public OnClickBottomListener onClickBottomListener;
    private String message;
    private String title;
    private String placeholdEdit;
    private int imageResId = -1;
    /**
     * When true, refreshView shows the input field and uses placeholdEdit as its hint.
     */
    private boolean isEdit = false;
    /**
     * When true, only the confirm button remains, because the cancel button and its divider line
     * are hidden.
     */
    private boolean isSingle = false;
    private View buttonLine;
    private TextView agreementTv;

    public EditTextDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.world_edit_text_dialog);
        Window window = getWindow();
        // Widens the window to the screen width and lets its height follow the content.
        // setAttributes is needed for the changed params to take effect.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wlp);
        // Taps outside the dialog are ignored. Back still cancels it, since setCancelable is not
        // changed here.
        setCanceledOnTouchOutside(false);
        // The views must be looked up before refreshView and initEvent touch them. Until onCreate
        // has run, the view getters return null.
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onSaveClick();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCancelClick();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    private void initView() {
        imageIV = findViewById(R.id.edit_dialog_head_imageview);
        titleTv = this.findViewById(R.id.edit_dialog_tittle_tv);
        messageTv = this.findViewById(R.id.edit_dialog_content_tv);
        editText = this.findViewById(R.id.edit_dialog_content_edit);
        cancelButton = this.findViewById(R.id.edit_dialog_colse_button);
        saveButton = this.findViewById(R.id.edit_dialog_sava_button);
        buttonLine = this.findViewById(R.id.edit_dialog_button_line);
        agreementTv = this.findViewById(R.id.edit_dialog_agreement_tv);
    }

    private void refreshView() {

        // Title and message are hidden when they are null or empty, so clearing one through its
        // setter removes its row on the next refresh.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
            messageTv.setVisibility(View.VISIBLE);
        } else {
            messageTv.setVisibility(View.GONE);
        }

        // When no label was set, each button falls back to its fixed default text.
        if (!TextUtils.isEmpty(cancel)) {
            cancelButton.setText(cancel);
        } else {

            cancelButton.setText("取消");
        }

        if (!TextUtils.isEmpty(save)) {
            saveButton.setText(save);
        } else {

            saveButton.setText("确定");
        }

        // -1, the default, hides the header image. Any other value is applied to the view and
        // makes it visible.
        if (imageResId == -1) {
            imageIV.setVisibility(View.GONE);
        } else {
            imageIV.setImageResource(imageResId);
            imageIV.setVisibility(View.VISIBLE);
        }

        if (isSingle) {
            buttonLine.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            buttonLine.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }

        // The hint is set on every refresh, even when placeholdEdit is null, which clears any
        // earlier hint.
        if (isEdit) {
            editText.setVisibility(View.VISIBLE);
            editText.setHint(placeholdEdit);
        } else {
            editText.setVisibility(View.GONE);
        }

    }


    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
    }

    /**
     * onCancelClick cannot fire in single mode, because the cancel button is GONE then.
     */
    public interface OnClickBottomListener {
        void onCancelClick();

        void onSaveClick();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getCancel() {
        return cancel;
    }

    public void setSave(String save) {
        this.save = save;
    }

    public String getSave() {
        return save;
    }

    public void setPlaceholdEdit(String placeholdEdit) {
        this.placeholdEdit = placeholdEdit;
    }

    public String getPlaceholdEdit() {
        return placeholdEdit;
    }

    /**
     * Returns null until the dialog has been created, since initView assigns it in onCreate.
     */
    public EditText getEditText() {
        return editText;
    }

    public TextView getMessageTv() {
        return messageTv;
    }

    public void setAgreementTv(TextView agreementTv) {
        this.agreementTv = agreementTv;
    }

    public TextView getAgreementTv() {
        return agreementTv;
    }

    public Button getSaveButton() {
        return saveButton;
    }

    public void setSaveButton(Button saveButton) {
        this.saveButton = saveButton;
    }
}
