/*
 * Serializable order item to evaluate; CommentID and Comment stay zero until they are set.
 */
package com.galnebex.ant.ant2.model;

import java.io.Serializable;

public class OrderEvaluateListModel implements Serializable{
    public int OrderID;
    public int ProID;
    public String ProductName;
    public String ImageUrl;
    public int CommentID=0;
    public int Comment=0;

}
