/*
 * Home entry with an image URL, a numeric id and a post date string.
 */
package com.galnebex.ant.ant2.model;

public class HomeModel {
    public String ImgUrl;
    public int HomeID;
    public String PostDate;

}
