/*
 * Gives a list's size, counting a null list as empty.
 */
package com.galnebex.ant.common.utils;

import java.util.List;

public class ListUtils {

    /**
     * 0 for null.
     */
    public static int getSize(List<?> sourceList) {
        return sourceList == null ? 0 : sourceList.size();
    }
}
