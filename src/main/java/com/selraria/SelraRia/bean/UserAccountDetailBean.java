package com.selraria.SelraRia.bean;

/**
 * One user as the User table and the log-in reply hold it. Every value is a String, ids included,
 * so callers parse ids before arithmetic. userCityId is the city the lists are shown for,
 * userProfileCityId the city of the profile; serverLoginStatus is set only when the server
 * refuses a log-in ("InvalidLogin" or "NotVerified") and stays null otherwise.
 */
public class UserAccountDetailBean {
    private String userId;
    private String userName;
    private String userEmail;
    private String userPassword;
    private String userMobileNumber;
    private String userCityId;
    private String userProfileCityId;
    private String userCountryId;
    private String userDOB;
    private String userGender;
    private String serverLoginStatus;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserMobileNumber() {
        return userMobileNumber;
    }

    public void setUserMobileNumber(String userMobileNumber) {
        this.userMobileNumber = userMobileNumber;
    }

    public String getUserCityId() {
        return userCityId;
    }

    public void setUserCityId(String userCityId) {
        this.userCityId = userCityId;
    }

    public String getUserProfileCityId() {
        return userProfileCityId;
    }

    public void setUserProfileCityId(String userProfileCityId) {
        this.userProfileCityId = userProfileCityId;
    }

    public String getUserCountryId() {
        return userCountryId;
    }

    public void setUserCountryId(String userCountryId) {
        this.userCountryId = userCountryId;
    }

    public String getUserDOB() {
        return userDOB;
    }

    public void setUserDOB(String userDOB) {
        this.userDOB = userDOB;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getServerLoginStatus() {
        return serverLoginStatus;
    }

    public void setServerLoginStatus(String serverLoginStatus) {
        this.serverLoginStatus = serverLoginStatus;
    }
}
