package com.galtatix.media.world.home.apply.doctor;

/**
 * @Description 医生资质的数据类
 */
public class WorldDoctorAuthBean {

}
