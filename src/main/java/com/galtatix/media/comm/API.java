package com.galtatix.media.comm;

/**
 * Backend addresses and the endpoints named by constant. The server comes from the system
 * property "galtatix.server", so one setting points every base URL at the backend.
 */
public class API {
    public static final String SERVER = System.getProperty("galtatix.server", "http://127.0.0.1:8090");
    public static final String BASE_URL = SERVER + "/api/";
    public static final String WORLD_URL = SERVER + "/world/";
    public static final String FILE_URL = SERVER + "/files/";

    public static final String CHECK_VERSION = "index/checkVersion";
    public static final String HOME_INDEX = "index/index";
    public static final String HOME_COLUMN = "index/homeColumn";
    public static final String FREE_MORE = "index/freeMore";
    public static final String COLUMN_INDEX = "column/index";
    public static final String COLUMN_LIST = "column/columnList";
    public static final String COLUMN_DETAIL_ON = "columnnobought/detail";
    public static final String SHOP_INDEX = "shop/index";
    public static final String FOLLOWER_LIST = "follower/followerList";
    public static final String FOLLOWER_COMMIT = "follower/doFollower";
    public static final String DO_LOGIN = "user/doLogin";
    public static final String DO_EXIT = "user/doExit";
    public static final String GET_MINEINFO = "user/mineInfo";
    public static final String GET_MESSAGE = "user/message";
    public static final String GET_SUBSCRIBE = "survey/subscribe";
    public static final String DO_FIRST_REMINDER = "user/doFirstReminder";
    public static final String DO_REMIND_AUTH = "user/doRemindAuth";
    public static final String DO_REMIND_TASK = "user/doRemindTask";
    public static final String DO_REMIND_INTEGRAL = "user/doRemindIntegral";
    public static final String GET_ALL_ACHIEVE = "usertask/allAchieve";
    public static final String GET_NOT_ACHIEVE = "usertask/notAchieve";
    public static final String GET_MUSCLE_LIST = "college/list";
    public static final String GET_COllECT_PROJECT_LIST = "collect/projectList";
    public static final String GET_COllECT_PROJECT_DETAILS_LIST = "collect/projectDetailsList";
    public static final String SAVE_MATERIAL_PROJECT = "collect/saveMaterial";
}
