package com.galnebex.ant.common.help;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The floor plans chosen while publishing (drrTwo) and their uploaded server paths (urlTwo, and
 * by local path urlTwoOfPath);
 * list and list2 hold the paths already uploaded for pictures (type 1) and floor plans (type 2).
 */
public class BimpTwo {

    public static ArrayList<String> drrTwo = new ArrayList<String>();
    public static List<String> urlTwo = new ArrayList<String>();
    public static Map<String, String> urlTwoOfPath = new HashMap<String, String>();
    public static List<String> list = new ArrayList<String>();
    public static List<String> list2 = new ArrayList<String>();
}
