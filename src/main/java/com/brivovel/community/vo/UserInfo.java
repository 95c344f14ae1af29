/*
 * Profile data passed between screens. The five-argument constructor sets real name, user name,
 * avatar, sex and birthday. The ten-argument one delegates to it and then adds id, school, job,
 * signature and phone. Getters cover every field, but realName, headImgUrl and userPhone have no
 * setters, so they keep their constructor values.
 */
package com.brivovel.community.vo;

import java.io.Serializable;

/**
 * Profile being registered or edited; passed between screens as an Intent extra.
 */
public class UserInfo implements Serializable {
    private String userId;
    private String realName;
    private String userName;
    private String headImgUrl;
    private String sex;
    private String birthday;
    private String school;
    private String job;
    private String signature;
    private String userPhone;

    /**
     * Leaves userId, school, job, signature and userPhone null. Setters can fill all of them later
     * except userPhone, which stays null for objects built this way.
     */
    public UserInfo(String realName, String userName, String headImgUrl, String sex, String birthday) {
        this.realName = realName;
        this.userName = userName;
        this.headImgUrl = headImgUrl;
        this.sex = sex;
        this.birthday = birthday;
    }

    public UserInfo(String userId, String realName, String userName, String headImgUrl, String sex,
                    String birthday, String school, String job, String signature, String userPhone) {
        // Java requires the delegating call to come first, so the shared fields are set before the
        // five extra ones.
        this(realName, userName, headImgUrl, sex, birthday);
        this.userId = userId;
        this.school = school;
        this.job = job;
        this.signature = signature;
        this.userPhone = userPhone;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Setting userId here is the only way a short-constructed profile gets an id.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
