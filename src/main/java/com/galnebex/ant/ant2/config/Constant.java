/*
 * String keys for values passed between screens as Intent extras. Every value is the lowercase
 * form of its constant's name except MODULE_1, which is upper case. Keys must match exactly on
 * both sides.
 */
package com.galnebex.ant.ant2.config;

/**
 * @ClassName: Constant
 * @Description: 配置常量 key_value ，intent 传输
 */
public class Constant  {

        public static final String  HOME_MARKET = "home_market";

        public static final String  PRODUCT_INFO = "product_info";

        public static final String  MODULE = "module";

        public static final String  MODULE_1 = "MODULE_1";

        public static final String  PERSON_COLLECT = "person_collect";

        public static final String  PERSON_MSG = "person_msg";

        public static final String  GOOD_NAME = "good_name";
}
