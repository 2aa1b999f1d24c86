/*
 * Collects the relative endpoint paths of the app's server API as string constants. Because the
 * class extends AppConfig, both base URLs can also be reached through Constants, so callers can
 * take a base URL and a path from one class. Each value here is a path only, with no host, and
 * none begins with a slash.
 */
package com.galtatix.media.world.constants;

public class Constants extends AppConfig {

    /**
     * Unlike the other paths, this one ends with a slash, so a value appended to it becomes a
     * further path segment.
     */
    public static final String WORLD_HOME_LIST = "interface/getHomeList/";//app首页接口


    //图片上传
    public static final String WORLD_UPLOAD_IMAGE = "imageupload";

    //检测是否认证
    public static final String WORLE_CHECK_AUTH = "interface/checkAuthentication";
    //保存项目权限
    public static final String WORLD_SAVE_PROJECT_AURH = "interface/saveProject";
    //搜索医院
    public static final String WORLD_GET_HOSPITAL = "interface/getCenterOption";
    //获取入组标准
    public static final String WORLD_GET_STANDARD = "interface/getStandard";
    //获取项目信息
    public static final String WORLD_GET_USER_PROJECT_INFO = "interface/getUserProjectInfo";
    //获取试验情况
    public static final String WORLD_GET_PATIENT_STATEMENT = "interface/getPatientStatement";
    //获取我的患者列表
    public static final String WORLD_GET_PATIENR_LIST = "interface/getPatientList";
    //新建患者
    public static final String WORLD_SAVE_PATIENT = "interface/savePatient";

    //更新患者
    public static final String WORLD_UPDATE_PATIENT_NOTE = "interface/updatePatientNote";


    //获取首页一级
    public static final String WORLD_GET_FIRST_LIST = "interface/getFirstList";
    //获取首页二级
    public static final String WORLD_GET_SECOND_LIST = "interface/getSecondList";
    //获取首页二级问卷
    public static final String WORLD_GET_SECOND_QUESTION = "interface/getQuestions";
    //获取项目总信息
    public static final String WORLD_GET_USER_TOTAL_INFO = "interface/getUserTotalInfo";
    //随访列表接口
    public static final String WORLD_QUESTION_LSIT = "interface/rxQuestionList";

    //保存调查问卷
    public static final String WORLD_SAVE_QUESTION = "interface/saveQuestion";
    //页面发送邮件为选择的入组患者
    public static final String WORLD_SEND_MAIL = "interface/sendMail";

    //获取定制随访列表
    public static final String WORLD_GET_FOLLOW_LIST = "interface/getFollowList";

    //获取bfz列表
    public static final String WORLD_GET_BFZ__LIST = "interface/getBfzList";

    //获取bfz问卷列表
    public static final String WORLD_GET_BFZ_ANSWER_LIST = "interface/getBfzAnswerList";

    //保存患者的bfz问卷
    public static final String WORLD_SAVE_PATIENT_BFZ = "interface/savePatientBfz";

    //更新 过期随访
    public static final String WORLD_UPDATE_FOLLOW_UP = "interface/updatefollowUp";

    //获取签名患者bfz历史问卷列表
    public static final String WORLD_GET_BFZ_HISTORY_LIST = "interface/getBfzHistory";

    //获取我的定制的随访列表（名称）
    public static final String WORLD_GET_CUSTOM_FOLLOW_LIST = "interface/getFollowNames";
    //删除自定制的随访
    public static final String WORLD_DELETE_CUSTOM_FOLLOW = "interface/deleteFollowUp";
    //请求定制随访列表
    public static final String WORLD_GET_FOLLOW_TASK = "interface/searchFuLst";
    //获取多次复诊的问卷题目
    public static final String WORLD_GET_FOLLOW_SECONE_QUESTION = "interface/rxFollowQuestion";

    //获取多次复诊的问卷题目（有标题的）
    public static final String WORLD_GET_FOLLOW_SECOND_TITLE = "interface/rxFollowSecondQuestion";

}
