/*
 * Holds the good, normal and bad comment counts, each stored as a string.
 */
package com.galnebex.ant.ant2.model;

public class GoodsCommentCountModel {

    public String GoodCount;
    public String NormalCount;
    public String BadCount;
}
