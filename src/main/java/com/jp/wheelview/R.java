package com.jp.wheelview;

public final class R {
    public static final class string {
        public static final int app_name               = 0x7f0700a8;
    }
    public static final class attr {
        public static final int isEnable               = 0x7f01014f;
        public static final int itemNumber             = 0x7f010146;
        public static final int lineColor              = 0x7f01014b;
        public static final int lineHeight             = 0x7f01014c;
        public static final int maskHeight             = 0x7f01014d;
        public static final int noEmpty                = 0x7f01014e;
        public static final int normalTextColor        = 0x7f010147;
        public static final int normalTextSize         = 0x7f010148;
        public static final int selectedTextColor      = 0x7f010149;
        public static final int selectedTextSize       = 0x7f01014a;
        public static final int unitHeight             = 0x7f010145;
    }
    public static final class styleable {
        public static final int[]   WheelView                    = {
            0x7f010145,   0x7f010146,   0x7f010147,
            0x7f010148,   0x7f010149,   0x7f01014a,
            0x7f01014b,   0x7f01014c,   0x7f01014d,
            0x7f01014e,   0x7f01014f
        };
        public static final int     WheelView_isEnable           = 10;
        public static final int     WheelView_itemNumber         = 1;
        public static final int     WheelView_lineColor          = 6;
        public static final int     WheelView_lineHeight         = 7;
        public static final int     WheelView_maskHeight         = 8;
        public static final int     WheelView_noEmpty            = 9;
        public static final int     WheelView_normalTextColor    = 2;
        public static final int     WheelView_normalTextSize     = 3;
        public static final int     WheelView_selectedTextColor  = 4;
        public static final int     WheelView_selectedTextSize   = 5;
        public static final int     WheelView_unitHeight         = 0;
    }
}
