// Stand-in for Android-PickerView's OptionsPickerView: a dialog listing the options (then the second-level options of the one picked) that reports the choice.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    /**
     * Plain list dialogs appear here, the first level and then the second, and a tap reports the
     * choice with a null view and a third index of 0. The library shows wheels and reports when
     * its confirm button is pressed.
     */
    public void show() {
        showList(options1Items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int options1) {
                if (options2Items == null || options1 >= options2Items.size()) {
                    listener.onOptionsSelect(options1, 0, 0, null);
                    return;
                }
                showList(options2Items.get(options1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int options2) {
                        listener.onOptionsSelect(options1, options2, 0, null);
                    }
                });
            }
        });
    }

    private void showList(List<T> items, DialogInterface.OnClickListener onPick) {
        CharSequence[] texts = new CharSequence[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(texts, onPick)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
