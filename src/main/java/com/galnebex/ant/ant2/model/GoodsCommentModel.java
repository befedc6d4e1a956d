/*
 * One product comment: author id and name, product id, float overall score, remark, image and head
 * URLs, incognito flag and add time.
 */
package com.galnebex.ant.ant2.model;

public class GoodsCommentModel {
    public int CommentID;
    public int UserID;
    public int ProID;
    public String UserName;
    public float Overview;
    public String Remark;
    public String ImageUrl;
    public String HeadUrl;
    public String IsIncognito;
    public String AddTime;
}
