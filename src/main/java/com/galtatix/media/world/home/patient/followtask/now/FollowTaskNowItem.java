/*
 * Holds one follow-up task row as parsed from the searchFuLst reply by FastJsonUtils, plus
 * lineNum, which the presenter sets after parsing to tell the adapter where the row sits in the
 * list. The adapter reads patient_name, name, planDateVo and lineNum. The fragment's row click
 * reads percentVo, name, follow_id, patient_id and project_id to open the detail screen. The class
 * has only getters and setters with no validation, so values stay exactly as the reply sends them.
 */
package com.galtatix.media.world.home.patient.followtask.now;

public class FollowTaskNowItem {

    /**
     * Passed to Integer.valueOf when a row is tapped, so it must be a decimal integer string.
     */
    private String project_id;
    private String patient_name;
    private String notes;
    private String sub_num;
    private String project_name;
    private String create_date;
    private String rfnid;
    private String name;
    private String rws_id;
    private int is_real;
    private String follow_type;
    private int num;
    private int time_type;
    /**
     * Passed to the detail screen on its own, as the patientItem extra.
     */
    private String patient_id;
    private String value;
    private String commit_time;
    private String miss_Message;
    private String user_id;
    private String status;
    private String percent;
    private String fuType;
    private long planDate;
    /**
     * Sent to the detail screen through FollowShowModel.setWcd.
     */
    private String percentVo;
    private int isBeforeOrAfter;
    /**
     * The adapter reads this as year-month-day separated by dashes. It must be non-null there
     * because it is split without a check.
     */
    private String planDateVo;
    /**
     * Sent to the detail screen as the FollowShowModel follow id.
     */
    private String follow_id;

    /**
     * 0 marks the first row, 1 the last row and 2 any row between them. A list of one row gets 0,
     * so only its top line is hidden, and the int default of 0 applies if the presenter never sets
     * it.
     */
    private int lineNum;

    /**
     * Called by the presenter after parsing; the adapter uses the value only to choose which
     * connector line to hide.
     */
    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public int getLineNum() {
        return lineNum;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNotes() {
        return notes;
    }

    public void setSub_num(String sub_num) {
        this.sub_num = sub_num;
    }

    public String getSub_num() {
        return sub_num;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setRfnid(String rfnid) {
        this.rfnid = rfnid;
    }

    public String getRfnid() {
        return rfnid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setRws_id(String rws_id) {
        this.rws_id = rws_id;
    }

    public String getRws_id() {
        return rws_id;
    }

    public void setIs_real(int is_real) {
        this.is_real = is_real;
    }

    public int getIs_real() {
        return is_real;
    }

    public void setFollow_type(String follow_type) {
        this.follow_type = follow_type;
    }

    public String getFollow_type() {
        return follow_type;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setTime_type(int time_type) {
        this.time_type = time_type;
    }

    public int getTime_type() {
        return time_type;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setMiss_Message(String miss_Message) {
        this.miss_Message = miss_Message;
    }

    public String getMiss_Message() {
        return miss_Message;
    }

    public void setCommit_time(String commit_time) {
        this.commit_time = commit_time;
    }

    public String getCommit_time() {
        return commit_time;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getPercent() {
        return percent;
    }

    public void setFuType(String fuType) {
        this.fuType = fuType;
    }

    public String getFuType() {
        return fuType;
    }

    public void setPlanDate(long planDate) {
        this.planDate = planDate;
    }

    public long getPlanDate() {
        return planDate;
    }

    public void setPercentVo(String percentVo) {
        this.percentVo = percentVo;
    }

    public String getPercentVo() {
        return percentVo;
    }

    public void setIsBeforeOrAfter(int isBeforeOrAfter) {
        this.isBeforeOrAfter = isBeforeOrAfter;
    }

    public int getIsBeforeOrAfter() {
        return isBeforeOrAfter;
    }

    public void setPlanDateVo(String planDateVo) {
        this.planDateVo = planDateVo;
    }

    public String getPlanDateVo() {
        return planDateVo;
    }

    public void setFollow_id(String follow_id) {
        this.follow_id = follow_id;
    }

    public String getFollow_id() {
        return follow_id;
    }
}
