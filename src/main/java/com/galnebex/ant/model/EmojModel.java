/*
 * Holds four public String fields with no logic; unset ones stay null.
 */
package com.galnebex.ant.model;

public class EmojModel {

    public String EID;
    public String NameZH;
    public String NameEN;
    public String Path;
}
