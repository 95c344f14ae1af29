/*
 * Describes one vehicle record in a parking reply, adding LPR, colour, user index, payment and
 * balance fields to the Desc and Result inherited from BaseParking. The getters and setters do no
 * checking, so every value is exactly what was set or parsed.
 */
package com.brivovel.community.vo;

public class CarResponse extends BaseParking {

    private int Index;
    private int UserIndex;
    private String LPR;
    private int LPRDigital;
    private String LPRColor;
    /**
     * DriveLicenseNO and FrameNO are typed Object, so callers must check the runtime type before
     * using them.
     */
    private Object DriveLicenseNO;
    private Object FrameNO;
    private int AutoPay;
    /**
     * Balance is an int here, while CarInfoVo.Car keeps BALANCE as a String, so moving a value
     * between the two needs a conversion.
     */
    private int Balance;
    private int PaySingleLimit;

    public int getIndex() {
        return Index;
    }

    public void setIndex(int Index) {
        this.Index = Index;
    }

    public int getUserIndex() {
        return UserIndex;
    }

    public void setUserIndex(int UserIndex) {
        this.UserIndex = UserIndex;
    }

    public String getLPR() {
        return LPR;
    }

    public void setLPR(String LPR) {
        this.LPR = LPR;
    }

    public int getLPRDigital() {
        return LPRDigital;
    }

    public void setLPRDigital(int LPRDigital) {
        this.LPRDigital = LPRDigital;
    }

    public String getLPRColor() {
        return LPRColor;
    }

    public void setLPRColor(String LPRColor) {
        this.LPRColor = LPRColor;
    }

    public Object getDriveLicenseNO() {
        return DriveLicenseNO;
    }

    public void setDriveLicenseNO(Object DriveLicenseNO) {
        this.DriveLicenseNO = DriveLicenseNO;
    }

    public Object getFrameNO() {
        return FrameNO;
    }

    public void setFrameNO(Object FrameNO) {
        this.FrameNO = FrameNO;
    }

    public int getAutoPay() {
        return AutoPay;
    }

    public void setAutoPay(int AutoPay) {
        this.AutoPay = AutoPay;
    }

    public int getBalance() {
        return Balance;
    }

    public void setBalance(int Balance) {
        this.Balance = Balance;
    }

    public int getPaySingleLimit() {
        return PaySingleLimit;
    }

    public void setPaySingleLimit(int PaySingleLimit) {
        this.PaySingleLimit = PaySingleLimit;
    }
}
