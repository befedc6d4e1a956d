/*
 * Record of four public String fields.
 */
package com.galnebex.ant.model;

public class HomePageModel {
    public String AdID;
    public String ImgUrl;
    public String LinkUrl;
    public String Title;

    /**
     * Sets three of the four fields; Title stays null until assigned directly.
     */
    public HomePageModel(String adID, String imgUrl, String linkUrl) {
        AdID = adID;
        ImgUrl = imgUrl;
        LinkUrl = linkUrl;
    }

    public HomePageModel() {
    }
}
