/*
 * Serializable holder of twelve public String fields.
 */
package com.galnebex.ant.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing fields breaks reading older serialized
 * copies.
 */
public class GiftsModel implements Serializable {

    public String row_id;
    public String ArtID;
    public String Title;
    public String IsShow;
    public String ImageUrl;
    public String Contents;
    public String PostDate;
    public String BrowserCount;
    public String Property;
    public String LastDate;
    public String CID;
    public String UserID;
}
