/*
 * Saves a whole list of MediaBean as one JSON string under key media_bean in the "galtatix"
 * preferences file, the same file PreferenceApp uses, and reads it back through Gson with a
 * TypeToken for the generic list type.
 */
package com.galtatix.media.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.galtatix.media.bean.MediaBean;

import java.util.List;

public class SpUtils {

	private static final String GALTATIX_SP = "galtatix";


	private static final String MEDIA_BEAN = "media_bean";
	public static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(GALTATIX_SP, Context.MODE_PRIVATE);
	}



	public static void setMedia(Context context , List<MediaBean> datas){
		   // Each call replaces the whole stored list and commits synchronously.
		   getSp(context).edit().putString(MEDIA_BEAN, GsonUtil.toJson(datas)).commit();

	}

	public static List<MediaBean> getMedia(Context context){
		// A missing key gives an empty string, and Gson parses empty input to null, so callers get
		// null rather than an empty list.
		String datas =getSp(context).getString(MEDIA_BEAN,"");

		List<MediaBean> medias = GsonUtil.getGson().fromJson(datas, new TypeToken<List<MediaBean>>() {}.getType());

		return medias;
	}
	
}
