/*
 * Models a JSON reply holding a list of parking lots and turns that text into objects with Gson.
 * The static objectFromData is the only entry point that parses. It builds a ParkingLotVO whose
 * list holds one ParkingLotBean per element of the JSON array. Each bean is a flat record of
 * strings, ints and doubles, filled by Gson through its fields. The accessors and toString only
 * read or write those same fields and add no checks.
 */
package com.brivovel.community.vo;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class ParkingLotVO {
    /**
     * Gson fills this from the JSON key "parkingLot", matched to the field name exactly because
     * objectFromData uses a default Gson. If the key is absent the list stays null, not empty, so
     * callers must check for null before iterating.
     */
    private List<ParkingLotBean> parkingLot;

    /**
     * Makes a fresh Gson on each call and maps str straight onto this class. A null or empty
     * string gives back null instead of an object. Malformed JSON throws Gson's
     * JsonSyntaxException. The result's getParkingLot() can still be null when the key is missing.
     */
    public static ParkingLotVO objectFromData(String str) {

        return new Gson().fromJson(str, ParkingLotVO.class);
    }

    public void setParkingLot(List<ParkingLotBean> parkingLot) {
        this.parkingLot = parkingLot;
    }

    public List<ParkingLotBean> getParkingLot() {
        return parkingLot;
    }

    /**
     * A static nested class, so Gson can create it without an outer ParkingLotVO. Being
     * Serializable, it can be written out on its own; its fields are all primitives or Strings, so
     * each one is written. No serialVersionUID is declared, so adding, removing or renaming a
     * field changes the computed id, and copies written before the change can no longer be read
     * back.
     */
    public static class ParkingLotBean implements Serializable{
        /**
         * Gson matches each field to a JSON key of exactly the same spelling and case, such as
         * "Index", "NO" or "NumOfSpace". Renaming a field therefore stops it from being filled,
         * with no error raised. An int key that is missing leaves the field at 0.
         */
        private int Index;
        private String NO;
        private int Creator;
        /**
         * Dates and times are kept as the raw strings received and are never parsed here. Any
         * ordering or arithmetic on them needs parsing by the caller.
         */
        private String CreateDate;
        private String LastModify;
        private String Name;
        private String Province;
        private String City;
        private String Area;
        private String Address;
        private String PhoneNO;
        /**
         * Coordinates default to 0.0 when the JSON lacks them, so a lot that really sits at 0.0
         * looks the same as one sent with no position.
         */
        private double Longitude;
        private double Latitude;
        private String Slogon;
        private String Logo;
        private int NumOfSpace;
        private int Type;
        private int ChargingStandardIndex;
        /**
         * This flag and the other Accept… and Accreditation flags are ints, not booleans. The JSON
         * must carry numbers for them, and a missing key reads as 0.
         */
        private int BrakeEnable;
        private int FamilyRole;
        private int MotherParkingLotIndex;
        private int EnterpriseIndex;
        private String CustomAttribute;
        private String CustomDesc;
        /**
         * Unlike the other …Index fields, which are ints, this one is a String, so it is kept as
         * text and not converted to a number.
         */
        private String TopicIndex;
        private int Accreditation;
        private int AcceptAppoint;
        private int AcceptSelfMonthcard;
        private int AcceptOnlinePayment;
        private int IdleSpaceNum;
        private String CityId;
        private String ParkingStartTime;
        private String ParkingEndTime;
        private int ParkType;
        private int ChangeAction;

        /**
         * Gson writes the fields directly by reflection and never calls these setters. They only
         * matter for code that builds or changes a bean by hand.
         */
        public void setIndex(int Index) {
            this.Index = Index;
        }

        public void setNO(String NO) {
            this.NO = NO;
        }

        public void setCreator(int Creator) {
            this.Creator = Creator;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public void setLastModify(String LastModify) {
            this.LastModify = LastModify;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setProvince(String Province) {
            this.Province = Province;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public void setArea(String Area) {
            this.Area = Area;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public void setPhoneNO(String PhoneNO) {
            this.PhoneNO = PhoneNO;
        }

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
        }

        public void setSlogon(String Slogon) {
            this.Slogon = Slogon;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public void setNumOfSpace(int NumOfSpace) {
            this.NumOfSpace = NumOfSpace;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public void setChargingStandardIndex(int ChargingStandardIndex) {
            this.ChargingStandardIndex = ChargingStandardIndex;
        }

        public void setBrakeEnable(int BrakeEnable) {
            this.BrakeEnable = BrakeEnable;
        }

        public void setFamilyRole(int FamilyRole) {
            this.FamilyRole = FamilyRole;
        }

        public void setMotherParkingLotIndex(int MotherParkingLotIndex) {
            this.MotherParkingLotIndex = MotherParkingLotIndex;
        }

        public void setEnterpriseIndex(int EnterpriseIndex) {
            this.EnterpriseIndex = EnterpriseIndex;
        }

        public void setCustomAttribute(String CustomAttribute) {
            this.CustomAttribute = CustomAttribute;
        }

        public void setCustomDesc(String CustomDesc) {
            this.CustomDesc = CustomDesc;
        }

        public void setTopicIndex(String TopicIndex) {
            this.TopicIndex = TopicIndex;
        }

        public void setAccreditation(int Accreditation) {
            this.Accreditation = Accreditation;
        }

        public void setAcceptAppoint(int AcceptAppoint) {
            this.AcceptAppoint = AcceptAppoint;
        }

        public void setAcceptSelfMonthcard(int AcceptSelfMonthcard) {
            this.AcceptSelfMonthcard = AcceptSelfMonthcard;
        }

        public void setAcceptOnlinePayment(int AcceptOnlinePayment) {
            this.AcceptOnlinePayment = AcceptOnlinePayment;
        }

        public void setIdleSpaceNum(int IdleSpaceNum) {
            this.IdleSpaceNum = IdleSpaceNum;
        }

        public void setCityId(String CityId) {
            this.CityId = CityId;
        }

        public void setParkingStartTime(String ParkingStartTime) {
            this.ParkingStartTime = ParkingStartTime;
        }

        public void setParkingEndTime(String ParkingEndTime) {
            this.ParkingEndTime = ParkingEndTime;
        }

        public void setParkType(int ParkType) {
            this.ParkType = ParkType;
        }

        public void setChangeAction(int ChangeAction) {
            this.ChangeAction = ChangeAction;
        }

        /**
         * Getters return the stored values unchanged. Reference fields may be null when their key
         * was absent.
         */
        public int getIndex() {
            return Index;
        }

        public String getNO() {
            return NO;
        }

        public int getCreator() {
            return Creator;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public String getLastModify() {
            return LastModify;
        }

        public String getName() {
            return Name;
        }

        public String getProvince() {
            return Province;
        }

        public String getCity() {
            return City;
        }

        public String getArea() {
            return Area;
        }

        public String getAddress() {
            return Address;
        }

        public String getPhoneNO() {
            return PhoneNO;
        }

        public double getLongitude() {
            return Longitude;
        }

        public double getLatitude() {
            return Latitude;
        }

        public String getSlogon() {
            return Slogon;
        }

        public String getLogo() {
            return Logo;
        }

        public int getNumOfSpace() {
            return NumOfSpace;
        }

        public int getType() {
            return Type;
        }

        public int getChargingStandardIndex() {
            return ChargingStandardIndex;
        }

        public int getBrakeEnable() {
            return BrakeEnable;
        }

        public int getFamilyRole() {
            return FamilyRole;
        }

        public int getMotherParkingLotIndex() {
            return MotherParkingLotIndex;
        }

        public int getEnterpriseIndex() {
            return EnterpriseIndex;
        }

        public String getCustomAttribute() {
            return CustomAttribute;
        }

        public String getCustomDesc() {
            return CustomDesc;
        }

        public String getTopicIndex() {
            return TopicIndex;
        }

        public int getAccreditation() {
            return Accreditation;
        }

        public int getAcceptAppoint() {
            return AcceptAppoint;
        }

        public int getAcceptSelfMonthcard() {
            return AcceptSelfMonthcard;
        }

        public int getAcceptOnlinePayment() {
            return AcceptOnlinePayment;
        }

        public int getIdleSpaceNum() {
            return IdleSpaceNum;
        }

        public String getCityId() {
            return CityId;
        }

        public String getParkingStartTime() {
            return ParkingStartTime;
        }

        public String getParkingEndTime() {
            return ParkingEndTime;
        }

        public int getParkType() {
            return ParkType;
        }

        public int getChangeAction() {
            return ChangeAction;
        }

        @Override
        public String toString() {
            // Lists every field in declaration order, which is useful for logging. A null string
            // field prints as the word null. String fields are wrapped in single quotes, except
            // Logo, which is appended bare like the numbers.
            return "ParkingLotBean{" +
                    "Index=" + Index +
                    ", NO='" + NO + '\'' +
                    ", Creator=" + Creator +
                    ", CreateDate='" + CreateDate + '\'' +
                    ", LastModify='" + LastModify + '\'' +
                    ", Name='" + Name + '\'' +
                    ", Province='" + Province + '\'' +
                    ", City='" + City + '\'' +
                    ", Area='" + Area + '\'' +
                    ", Address='" + Address + '\'' +
                    ", PhoneNO='" + PhoneNO + '\'' +
                    ", Longitude=" + Longitude +
                    ", Latitude=" + Latitude +
                    ", Slogon='" + Slogon + '\'' +
                    ", Logo=" + Logo +
                    ", NumOfSpace=" + NumOfSpace +
                    ", Type=" + Type +
                    ", ChargingStandardIndex=" + ChargingStandardIndex +
                    ", BrakeEnable=" + BrakeEnable +
                    ", FamilyRole=" + FamilyRole +
                    ", MotherParkingLotIndex=" + MotherParkingLotIndex +
                    ", EnterpriseIndex=" + EnterpriseIndex +
                    ", CustomAttribute='" + CustomAttribute + '\'' +
                    ", CustomDesc='" + CustomDesc + '\'' +
                    ", TopicIndex='" + TopicIndex + '\'' +
                    ", Accreditation=" + Accreditation +
                    ", AcceptAppoint=" + AcceptAppoint +
                    ", AcceptSelfMonthcard=" + AcceptSelfMonthcard +
                    ", AcceptOnlinePayment=" + AcceptOnlinePayment +
                    ", IdleSpaceNum=" + IdleSpaceNum +
                    ", CityId='" + CityId + '\'' +
                    ", ParkingStartTime='" + ParkingStartTime + '\'' +
                    ", ParkingEndTime='" + ParkingEndTime + '\'' +
                    ", ParkType=" + ParkType +
                    ", ChangeAction=" + ChangeAction +
                    '}';
        }
    }
}
