/*
 * Product review with author, integer score, text, time and a list of integer picture values.
 */
package com.galnebex.ant.ant2.bean;

import java.util.List;

public class GoodCommentBean {
    public int icon;//头像
    public String name;//名字
    public int evaluate;//评价
    public String evaluateContent;//评语
    public String commentTime;//评论时间
    public List<Integer> picture;
}
