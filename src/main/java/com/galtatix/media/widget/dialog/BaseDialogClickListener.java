/*
 * Callback shared by the list and grid dialogs; it receives the JSON object of the tapped item.
 */
package com.galtatix.media.widget.dialog;

import com.alibaba.fastjson.JSONObject;

public interface BaseDialogClickListener {
	
	public void onItemClick(JSONObject item);
}
