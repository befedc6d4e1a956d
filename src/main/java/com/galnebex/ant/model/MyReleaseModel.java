/*
 * Serializable record of thirty-two public String fields. Its only behaviour is a toString that
 * renders all of them on one line. Callers fill the fields directly, and nothing converts or
 * checks them.
 */
package com.galnebex.ant.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the fields; adding or removing one
 * breaks reading older serialized copies.
 */
public class MyReleaseModel implements Serializable {

    public String PutID;
    public String PutType;
    public String PutClass;
    public String Title;
    public String CommunityName;
    public String Address;
    public String Price;
    public String ContactsName;
    public String Phone;
    public String PutInfo;
    public String BuildDate;
    public String UserID;
    public String PostDate;
    public String CommunityIntro;
    public String Sex;
    public String AreaID;
    public String BrowserSum;
    public String longitude;
    public String Latitude;
    public String AreaName;
    public String ImgUrl;
    public String ApartmentImgUrl;
    public String Voice;
    public String Tags;
    public String Islift;
    /**
     * distance is held as text like every other field, so any numeric use needs parsing.
     */
    public String distance;
    public String Decoration;
    public String Face;
    public String Floor;
    public String StartDate;
    public String Apartment;
    public String AreaOf;

    /**
     * Builds the text by concatenation in an order unlike the declarations, starting with ImgUrl
     * and AreaName, and includes all thirty-two fields. A null field prints as the word null
     * inside quotes, e.g. Title='null', so it looks the same as a literal "null" string. Quotes
     * inside values are not escaped.
     */
    @Override
    public String toString() {
        return "MyReleaseModel{" +
                "ImgUrl='" + ImgUrl + '\'' +
                ", AreaName='" + AreaName + '\'' +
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
                ", distance='" + distance + '\'' +
                ", PostDate='" + PostDate + '\'' +
                ", longitude='" + longitude + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", AreaID='" + AreaID + '\'' +
                ", BrowserSum='" + BrowserSum + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Islift='" + Islift + '\'' +
                ", CommunityIntro='" + CommunityIntro + '\'' +
                ", StartDate='" + StartDate + '\'' +
                ", ApartmentImgUrl='" + ApartmentImgUrl + '\'' +
                '}';
    }
}
