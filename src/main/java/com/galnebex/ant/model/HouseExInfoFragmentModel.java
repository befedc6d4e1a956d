/*
 * Flat record of thirty-three public String fields with no methods; every value, numeric-looking
 * or not, is kept as text and stays null until assigned.
 */
package com.galnebex.ant.model;

public class HouseExInfoFragmentModel {

    public String row_id;
    public String PutID;
    public String PutType;
    public String PutClass;
    public String Title;
    public String CommunityName;
    public String Address;
    /**
     * Price is a String, so any arithmetic needs explicit parsing first.
     */
    public String Price;
    public String AreaOf;
    public String Apartment;
    public String Floor;
    public String Decoration;
    public String Face;
    public String ContactsName;
    public String Phone;
    public String PutInfo;
    public String Tags;
    public String BuildDate;
    public String Voice;
    public String UserID;
    public String PostDate;
    public String CommunityIntro;
    public String StartDate;
    public String Sex;
    public String Islift;
    public String IsStatus;
    public String AreaID;
    public String BrowserSum;
    public String TargetUser;
    public String IsRecommend;
    /**
     * longitude is lowercase while Latitude is capitalised; Java names are case-sensitive, so
     * refer to each exactly as written.
     */
    public String longitude;
    public String Latitude;
    public String ImgUrl;
}
