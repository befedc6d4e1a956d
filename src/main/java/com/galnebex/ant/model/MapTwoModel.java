/*
 * Serializable holder of four public String fields, with no logic.
 */
package com.galnebex.ant.model;

import java.io.Serializable;

public class MapTwoModel implements Serializable {

    public String PutSum;
    public String Latitude;
    public String CommunityName;
    public String longitude;
}
