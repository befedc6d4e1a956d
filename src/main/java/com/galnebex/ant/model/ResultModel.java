/*
 * Four public String fields with no logic; each defaults to null.
 */
package com.galnebex.ant.model;

public class ResultModel {

    public String result;
    public String message;
    public String data;
    public String other;
}
