/*
 * Holds five public String fields with no logic.
 */
package com.galnebex.ant.model;

public class ReleaseNumModel {

    public String UserName;
    public String Audit;
    public String Saved;
    public String Released;
    public String assessor;


}
