/*
 * Static helpers that build view-ready data: tab entries for tab bars, sectioned achievement rows,
 * and small JSON arrays of name/icon or name/color pairs read from string-array resources. Each
 * tab builder pairs a title array with selected and unselected icon arrays by index, and wraps
 * each triple in an anonymous CustomTabEntity. formatAchieveData and doneGetCount work together:
 * the first emits a header row for each task group, and the second supplies that header's score
 * string. No state is kept between calls, and each call returns a new collection.
 */
package com.galtatix.media.utils;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 各种数据处理
 */

public class Format {

    /**
     * Builds two tabs; each icon array needs at least as many entries as mTabTitle, since every
     * getter indexes its own array with the loop index.
     */
    public static ArrayList<CustomTabEntity> ColumnTabButton() {
        ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
        final String[] mTabTitle = {"节目", "详情"};
        final int[] mSelectIcons = {R.mipmap.icon_column_list_sel, R.mipmap.icon_column_detail_sel};
        final int[] mUnSelectIcons = {R.mipmap.icon_column_list_nor, R.mipmap.icon_column_detail_nor};

        for (int i = 0; i < mTabTitle.length; i++) {
            // The loop variable is copied into a final local so each anonymous entity keeps its
            // own index; the arrays are captured by reference, so entity i reads slot i on every
            // call.
            final int finalI = i;
            CustomTabEntity entity = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return mTabTitle[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return mSelectIcons[finalI];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return mUnSelectIcons[finalI];
                }
            };
            mTabEntitys.add(entity);
        }
        return mTabEntitys;
    }

    /**
     * Three tabs; the second and third reuse the same icon pair, so only their titles differ.
     */
    public static ArrayList<CustomTabEntity> RecommendTabButton() {
        ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
        final String[] mTabTitle = {"推荐专栏", "关注", "热门"};
        final int[] mSelectIcons = {R.mipmap.icon_column_list_sel, R.mipmap.icon_column_detail_sel, R.mipmap.icon_column_detail_sel};
        final int[] mUnSelectIcons = {R.mipmap.icon_column_list_nor, R.mipmap.icon_column_detail_nor, R.mipmap.icon_column_detail_nor};

        for (int i = 0; i < mTabTitle.length; i++) {
            final int finalI = i;
            CustomTabEntity entity = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return mTabTitle[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return mSelectIcons[finalI];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return mUnSelectIcons[finalI];
                }
            };
            mTabEntitys.add(entity);
        }
        return mTabEntitys;
    }

    /**
     * Five tabs, tied to their icons only by position, so reordering one array means reordering
     * all three.
     */
    public static ArrayList<CustomTabEntity> MainTabButton() {
        ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
        final String[] mTabTitle = {"首页", "专栏", "已购", "RWS", "我的"};
        final int[] mSelectIcons = {R.mipmap.tab_home_select, R.mipmap.tab_column_select, R.mipmap.tab_shop_select,
                R.mipmap.tab_rws_select, R.mipmap.tab_mine_select};
        final int[] mUnSelectIcons = {R.mipmap.tab_home_normal, R.mipmap.tab_column_normal, R.mipmap.tab_shop_normal,
                R.mipmap.tab_rws_normal, R.mipmap.tab_mine_normal};

        for (int i = 0; i < mTabTitle.length; i++) {
            final int finalI = i;
            CustomTabEntity entity = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return mTabTitle[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return mSelectIcons[finalI];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return mUnSelectIcons[finalI];
                }
            };
            mTabEntitys.add(entity);
        }
        return mTabEntitys;
    }

    /**
     * Two tabs using the same icon resources as ColumnTabButton.
     */
    public static ArrayList<CustomTabEntity> LoadlistTabButton() {
        ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
        final String[] mTabTitle = {"已下载", "下载中"};
        final int[] mSelectIcons = {R.mipmap.icon_column_list_sel, R.mipmap.icon_column_detail_sel};
        final int[] mUnSelectIcons = {R.mipmap.icon_column_list_nor, R.mipmap.icon_column_detail_nor};

        for (int i = 0; i < mTabTitle.length; i++) {
            final int finalI = i;
            CustomTabEntity entity = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return mTabTitle[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return mSelectIcons[finalI];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return mUnSelectIcons[finalI];
                }
            };
            mTabEntitys.add(entity);
        }
        return mTabEntitys;
    }

    /**
     * Same two-tab icons as LoadlistTabButton; only the titles differ.
     */
    public static ArrayList<CustomTabEntity> AchieveTabButton() {
        ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
        final String[] mTabTitle = {"全部", "未获得"};
        final int[] mSelectIcons = {R.mipmap.icon_column_list_sel, R.mipmap.icon_column_detail_sel};
        final int[] mUnSelectIcons = {R.mipmap.icon_column_list_nor, R.mipmap.icon_column_detail_nor};

        for (int i = 0; i < mTabTitle.length; i++) {
            final int finalI = i;
            CustomTabEntity entity = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return mTabTitle[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return mSelectIcons[finalI];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return mUnSelectIcons[finalI];
                }
            };
            mTabEntitys.add(entity);
        }
        return mTabEntitys;
    }

    /**
     * Output order is the level header, its items, then the other header and its items; for
     * example, 3 level items and 2 other items give 7 rows.
     */
    public static List<AchieveSection> formatAchieveData(JSONObject result) {
        List<AchieveSection> list = new ArrayList<>();

        // Both the level and other arrays must be present and non-null, since size() is called on
        // each.
        JSONArray mLevel = result.getJSONArray("level");
        // Each header is added before its items, so its score, computed from the same array, sits
        // above the rows it counts.
        list.add(new AchieveSection(true, "等级任务", doneGetCount(mLevel)));
        for (int i = 0; i < mLevel.size(); i++) {
            list.add(new AchieveSection(mLevel.getJSONObject(i)));
        }

        JSONArray mOther = result.getJSONArray("other");
        list.add(new AchieveSection(true, "其他任务", doneGetCount(mOther)));
        for (int i = 0; i < mOther.size(); i++) {
            list.add(new AchieveSection(mOther.getJSONObject(i)));
        }

        return list;
    }

    /**
     * 成就获取算术
     */
    public static String doneGetCount(JSONArray array) {
        // An entry counts as done when its status is above 1; a missing status reads as 0 and is
        // not counted. For statuses 1, 2, 3 the result is "2/3"; an empty array gives "0/0".
        int count = 0;
        for (int i = 0; i < array.size(); i++) {
            if (array.getJSONObject(i).getIntValue("status") > 1) count +=1 ;
        }
        return count + "/" + array.size();
    }


    /**
     * 高精度加法计算
     */
    public static String _Addition(String num1, String num2) {
        // Both strings must parse as decimal numbers, or BigDecimal throws NumberFormatException.
        // The sum is exact, so "0.1" plus "0.2" gives "0.3" with no binary rounding error. The
        // scale is the larger of the two, so "1.50" plus "2" gives "3.50".
        BigDecimal a = new BigDecimal(num1);
        BigDecimal b = new BigDecimal(num2);
        return a.add(b) + "";
    }

    /**
     * 逐个打印Json键值
     */
    public static void _ForeachJson(JSONObject object) {
        // Logs one key:value line per entry at error level; values go through getString, so nested
        // objects print as JSON text.
        Set<String> keys = object.keySet();
        for (String key : keys) {
            iLogger.INSTANCE.e(key + ":" + object.getString(key));
        }
    }

    /**
     * Json（是否收藏）数据格式化
     */
    public static JSONArray _FormatMoreData(int isFavorite) {
        // The first entry reflects the favorite flag: any nonzero value, positive or negative,
        // selects the favorited name and icon, and only 0 selects the other pair.
        JSONArray mArray = new JSONArray();
        JSONObject item1 = new JSONObject();
        if (isFavorite != 0) {
            item1.put("name", "已收藏");
            item1.put("icon", "icon_dialog_linksel");
        } else {
            item1.put("name", "未收藏");
            item1.put("icon", "icon_dialog_linknor");
        }
        mArray.add(item1);

        // Names and icons are paired by index, so the icon array needs at least as many entries as
        // the name array; extra icons are ignored.
        List<String> names = GaltaTixBase.iResToArray(R.array.more_name);
        List<String> icons = GaltaTixBase.iResToArray(R.array.more_icon);
        for (int i = 0; i < names.size(); i++) {
            JSONObject item = new JSONObject();
            item.put("name", names.get(i));
            item.put("icon", icons.get(i));
            mArray.add(item);
        }

        return mArray;
    }

    /**
     * Json（是否收藏）数据格式化
     */
    public static JSONArray _FormatMoreDataLoaded(int isFavorite) {
        JSONArray mArray = new JSONArray();
        JSONObject item1 = new JSONObject();
        if (isFavorite != 0) {
            item1.put("name", "已收藏");
            item1.put("icon", "icon_dialog_linksel");
        } else {
            item1.put("name", "未收藏");
            item1.put("icon", "icon_dialog_linknor");
        }
        mArray.add(item1);

        // Same construction as _FormatMoreData, differing only in the two resource arrays that
        // follow the favorite entry.
        List<String> names = GaltaTixBase.iResToArray(R.array.loaded_name);
        List<String> icons = GaltaTixBase.iResToArray(R.array.loaded_icon);
        for (int i = 0; i < names.size(); i++) {
            JSONObject item = new JSONObject();
            item.put("name", names.get(i));
            item.put("icon", icons.get(i));
            mArray.add(item);
        }

        return mArray;
    }


    /**
     * Json数据格式化,排行榜（摄影师）
     */
    public static JSONArray _FormatRankCamera() {
        // Pairs names with colors by index; the color array must be at least as long as the name
        // array.
        List<String> names = GaltaTixBase.iResToArray(R.array.camera_name);
        List<String> colors = GaltaTixBase.iResToArray(R.array.camera_color);
        JSONArray mArray = new JSONArray();
        for (int i = 0; i < names.size(); i++) {
            JSONObject item = new JSONObject();
            item.put("name", names.get(i));
            item.put("color", colors.get(i));
            mArray.add(item);
        }

        return mArray;
    }

    /**
     * Json数据格式化,排行榜（性别）
     */
    public static JSONArray _FormatRankSex(int sex) {
        List<String> names = GaltaTixBase.iResToArray(R.array.sex_name);
        // Values are fixed at 1 and 2, so the name array can hold at most two entries before
        // values[i - 1] runs past the end.
        int[] values = {1, 2};
        JSONArray mArray = new JSONArray();
        // The loop counts from 1 so that i matches the sex argument directly. With sex 2, the
        // second name gets the highlight color and the first gets the default. A sex of 0, or any
        // value outside 1 to size, leaves every entry in the default color.
        for (int i = 1; i <= names.size(); i++) {
            JSONObject item = new JSONObject();
            item.put("name", names.get(i - 1));
            item.put("value", values[i - 1]);
            if (i == sex) {
                item.put("color", "Cor_1495EB");
            } else {
                item.put("color", "Cor_333333");
            }
            mArray.add(item);
        }

        return mArray;
    }

    /**
     * Json数据格式化,排行榜（充值）
     */
    public static JSONArray _FormatRankRecharge() {
        // Pairs names with colors by index, in the same way as _FormatRankCamera.
        List<String> names = GaltaTixBase.iResToArray(R.array.recharge_name);
        List<String> colors = GaltaTixBase.iResToArray(R.array.recharge_color);
        JSONArray mArray = new JSONArray();
        for (int i = 0; i < names.size(); i++) {
            JSONObject item = new JSONObject();
            item.put("name", names.get(i));
            item.put("color", colors.get(i));
            mArray.add(item);
        }

        return mArray;
    }
}
