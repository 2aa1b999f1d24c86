/*
 * Every base URL is built once, when the class initializes, by adding a fixed path segment with a
 * trailing slash to SERVER. The endpoint constants are relative paths with no leading slash, so
 * joining one to a base yields exactly one slash between them.
 */
package com.galtatix.media.comm;

/**
 * Backend addresses and the endpoints named by constant. The server comes from the system
 * property "galtatix.server", so one setting points every base URL at the backend.
 */
public class API {
    /**
     * Read once when the class initializes; setting the property later does not change this or the
     * derived bases. The value should have no trailing slash, because each base adds its own
     * leading slash.
     */
    public static final String SERVER = System.getProperty("galtatix.server", "http://127.0.0.1:8090");
    /**
     * Example: SERVER followed by /api/ and then HOME_INDEX gives SERVER/api/index/index.
     */
    public static final String BASE_URL = SERVER + "/api/";
    public static final String WORLD_URL = SERVER + "/world/";
    public static final String FILE_URL = SERVER + "/files/";

    /**
     * No leading slash, so it attaches directly after BASE_URL's trailing slash.
     */
    public static final String CHECK_VERSION = "index/checkVersion";
    public static final String HOME_INDEX = "index/index";
    public static final String HOME_COLUMN = "index/column";
    public static final String FREE_MORE = "index/freeZone";
    public static final String COLUMN_INDEX = "column/index";
    public static final String COLUMN_LIST = "column/itemList";
    public static final String COLUMN_DETAIL_ON = "column/detail";
    public static final String SHOP_INDEX = "columnbought/index";
    public static final String FOLLOWER_LIST = "user/followerList";
    public static final String FOLLOWER_COMMIT = "user/doFollower";
    public static final String DO_LOGIN = "user/doLogin";
    public static final String DO_EXIT = "user/doExit";
    public static final String GET_MINEINFO = "user/mineInfo";
    public static final String GET_MESSAGE = "user/messageList";
    public static final String GET_SUBSCRIBE = "survey/dataList";
    public static final String DO_FIRST_REMINDER = "userintegral/firstReminder";
    public static final String DO_REMIND_AUTH = "user/remindAuth";
    public static final String DO_REMIND_TASK = "usertask/remindTask";
    public static final String DO_REMIND_INTEGRAL = "userintegral/remindIntegral";
    public static final String GET_ALL_ACHIEVE = "usertask/myTaskList";
    public static final String GET_NOT_ACHIEVE = "usertask/myNotHaveTaskList";
    public static final String GET_MUSCLE_LIST = "college/index";
    public static final String GET_COllECT_PROJECT_LIST = "collect/projectList";
    public static final String GET_COllECT_PROJECT_DETAILS_LIST = "collect/materialList";
    public static final String SAVE_MATERIAL_PROJECT = "collect/saveMaterial";
}
