/*
 * Serializable record of thirty-four public String fields whose only behaviour is a toString that
 * lists all of them. Several fields carry short inline labels. Every value, including area, floor
 * and price, is text and defaults to null.
 */
package com.galnebex.ant.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the fields; adding or removing one
 * breaks reading older serialized copies.
 */
public class NewHouseModel implements Serializable {

    public String row_id;
    public String PutID;
    public String PutType;
    public String PutClass;
    public String Title;
    public String CommunityName;
    public String Address;
    /**
     * Price is text, so sorting or comparing needs parsing first: as strings, "100" sorts before
     * "99" because '1' precedes '9'.
     */
    public String Price;
    public String ContactsName;
    public String Phone;
    public String PutInfo;
    public String Tags;
    public String UserID;
    public String Sex;
    public String IsStatus;
    public String AreaID;
    public String BrowserSum;
    public String longitude;
    public String Latitude;
    public String ImgUrl;
    public String AreaName;
    /**
     * distance is text as well and is not computed anywhere in this class.
     */
    public String distance;
    public String ApartmentImgUrl;

    public String AreaOf;  //建筑面积
    public String Apartment;  //户型
    public String Floor;   //楼层
    public String Decoration;  //装修
    public String Face;
    public String Islift;

    public String BuildDate;
    public String Voice;
    public String PostDate;
    public String CommunityIntro; //简介
    public String StartDate;

    /**
     * Concatenates all thirty-four fields, moving AreaOf through Face up after Price instead of
     * following declaration order. Null fields print as 'null' in quotes, which matches a real
     * "null" string value, and embedded quotes are not escaped.
     */
    @Override
    public String toString() {
        return "NewHouseModel{" +
                "row_id='" + row_id + '\'' +
                ", PutID='" + PutID + '\'' +
                ", PutType='" + PutType + '\'' +
                ", PutClass='" + PutClass + '\'' +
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
                ", Tags='" + Tags + '\'' +
                ", BuildDate='" + BuildDate + '\'' +
                ", Voice='" + Voice + '\'' +
                ", UserID='" + UserID + '\'' +
                ", PostDate='" + PostDate + '\'' +
                ", CommunityIntro='" + CommunityIntro + '\'' +
                ", StartDate='" + StartDate + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Islift='" + Islift + '\'' +
                ", IsStatus='" + IsStatus + '\'' +
                ", AreaID='" + AreaID + '\'' +
                ", BrowserSum='" + BrowserSum + '\'' +
                ", longitude='" + longitude + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", ImgUrl='" + ImgUrl + '\'' +
                ", AreaName='" + AreaName + '\'' +
                ", distance='" + distance + '\'' +
                ", ApartmentImgUrl='" + ApartmentImgUrl + '\'' +
                '}';
    }
}
