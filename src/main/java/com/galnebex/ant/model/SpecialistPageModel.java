/*
 * Record of three public String fields with two constructors.
 */
package com.galnebex.ant.model;

public class SpecialistPageModel {

    public String TargetUser;
    public String TargetUsercount;
    public String HeadUrl;

    /**
     * Copies the arguments directly; nulls are kept as given.
     */
    public SpecialistPageModel(String targetUser, String targetUsercount, String headUrl) {
        TargetUser = targetUser;
        TargetUsercount = targetUsercount;
        HeadUrl = headUrl;
    }

    public SpecialistPageModel() {
    }
}
