/*
 * Serializable listing record that mixes four int fields with twenty-four Strings. Most fields
 * have JavaBeans get/set pairs, and a toString prints most of them. The public fields and the
 * accessors reach the same storage, so either path can write a value, and neither checks it.
 * PutID, Area and PostDate have no accessors and are left out of toString, so they are reachable
 * only as fields.
 */
package com.galnebex.ant.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field breaks reading older serialized copies.
 */
public class SaleHouseModel implements Serializable {
    /**
     * PutType and PutClass are ints here, unlike the String versions in MyReleaseModel and
     * NewHouseModel, so unset values read as 0 rather than null.
     */
    public int PutType;
    public int PutClass;
    public String Title;
    public String CommunityName;
    public String Address;
    public String Price;
    public String AreaOf;
    public String Apartment;
    public String Floor;
    public String Decoration;
    public String Face;
    public String ContactsName;
    public String Phone;
    public String PutInfo;
    public String ImgUrl;
    public String ApartmentImgUrl;
    public String Voice;
    public String Tags;
    public String CommunityIntro;
    public String Sex;
    /**
     * The explicit 0 matches the int default, so an object made by the implicit constructor has
     * Islift 0 either way.
     */
    public int Islift = 0;
    /**
     * IsStatus also defaults to 0, and setIsStatus accepts any int.
     */
    public int IsStatus;
    public String StartDate;
    public String BuildDate;
    public String AreaID;
    public String PutID;
    public String Area;
    public String PostDate;

    /**
     * Accessors follow JavaBeans get/set naming, so introspection-based tools see a property named
     * putType for this pair.
     */
    public int getPutType() {
        return PutType;
    }

    /**
     * Stores the value unchanged; negative or out-of-range numbers are accepted.
     */
    public void setPutType(int putType) {
        PutType = putType;
    }

    public int getPutClass() {
        return PutClass;
    }

    public void setPutClass(int putClass) {
        PutClass = putClass;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public void setCommunityName(String communityName) {
        CommunityName = communityName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * Price is text, so comparing prices needs parsing: as strings, "1000" sorts before "900".
     */
    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getAreaOf() {
        return AreaOf;
    }

    public void setAreaOf(String areaOf) {
        AreaOf = areaOf;
    }

    public String getApartment() {
        return Apartment;
    }

    public void setApartment(String apartment) {
        Apartment = apartment;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

    public String getDecoration() {
        return Decoration;
    }

    public void setDecoration(String decoration) {
        Decoration = decoration;
    }

    public String getFace() {
        return Face;
    }

    public void setFace(String face) {
        Face = face;
    }

    public String getContactsName() {
        return ContactsName;
    }

    public void setContactsName(String contactsName) {
        ContactsName = contactsName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPutInfo() {
        return PutInfo;
    }

    public void setPutInfo(String putInfo) {
        PutInfo = putInfo;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getApartmentImgUrl() {
        return ApartmentImgUrl;
    }

    public void setApartmentImgUrl(String apartmentImgUrl) {
        ApartmentImgUrl = apartmentImgUrl;
    }

    public String getVoice() {
        return Voice;
    }

    public void setVoice(String voice) {
        Voice = voice;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getCommunityIntro() {
        return CommunityIntro;
    }

    public void setCommunityIntro(String communityIntro) {
        CommunityIntro = communityIntro;
    }

    /**
     * The accessor is an int getter named getIslift rather than an is-prefixed boolean one, so
     * bean tools report an int property named islift.
     */
    public int getIslift() {
        return Islift;
    }

    public void setIslift(int islift) {
        Islift = islift;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    /**
     * Returns the stored int, which is 0 if never set.
     */
    public int getIsStatus() {
        return IsStatus;
    }

    public void setIsStatus(int isStatus) {
        IsStatus = isStatus;
    }

    public String getBuildDate() {
        return BuildDate;
    }

    public void setBuildDate(String buildDate) {
        BuildDate = buildDate;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String areaID) {
        AreaID = areaID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Prints 25 of the 28 fields. Ints appear bare (PutType=2), Strings appear quoted (Title='x'),
     * and null Strings show as 'null'. Two objects that differ only in the unprinted fields give
     * identical output.
     */
    @Override
    public String toString() {
        return "SaleHouseModel{" +
                "PutType=" + PutType +
                ", PutClass=" + PutClass +
                ", Title='" + Title + '\'' +
                ", CommunityName='" + CommunityName + '\'' +
                ", Address='" + Address + '\'' +
                ", Price='" + Price + '\'' +
                ", AreaOf='" + AreaOf + '\'' +
                ", Apartment='" + Apartment + '\'' +
                ", Floor='" + Floor + '\'' +
                ", Decoration='" + Decoration + '\'' +
                ", Face='" + Face + '\'' +
                ", ContactsName='" + ContactsName + '\'' +
                ", Phone='" + Phone + '\'' +
                ", PutInfo='" + PutInfo + '\'' +
                ", ImgUrl='" + ImgUrl + '\'' +
                ", ApartmentImgUrl='" + ApartmentImgUrl + '\'' +
                ", Voice='" + Voice + '\'' +
                ", Tags='" + Tags + '\'' +
                ", CommunityIntro='" + CommunityIntro + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Islift=" + Islift +
                ", IsStatus=" + IsStatus +
                ", BuildDate='" + BuildDate + '\'' +
                ", StartDate='" + StartDate + '\'' +
                ", AreaID='" + AreaID + '\'' +
                '}';
    }
}
