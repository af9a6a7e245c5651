/*
 * Mutable data holder for a verification code tied to a phone number, with its insertion and
 * expiry times kept as plain text. None of the getters or setters checks the format or whether the
 * code has expired.
 */
package com.ixnovo.study.model;

public class VerifyCode {
    private String phoneNnumber;
    private String verifyCode;
    private String inserted;
    private String expireTime;

    public String getPhoneNnumber() {
        return phoneNnumber;
    }

    public void setPhoneNnumber(String phoneNnumber) {
        this.phoneNnumber = phoneNnumber;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getInserted() {
        return inserted;
    }

    public void setInserted(String inserted) {
        this.inserted = inserted;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
