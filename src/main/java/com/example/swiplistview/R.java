package com.example.swiplistview;

public final class R {
    public static final class id {
        public static final int both               = 0x7f0e0051;
        public static final int left               = 0x7f0e0039;
        public static final int none               = 0x7f0e0016;
        public static final int reveal             = 0x7f0e0052;
        public static final int right              = 0x7f0e003a;
        public static final int scroll             = 0x7f0e001e;
        public static final int slide_id_front_view       = 0x7f0e000b;
        public static final int slide_id_left_back_view   = 0x7f0e000c;
        public static final int slide_id_right_back_view  = 0x7f0e000d;
    }
    public static final class attr {
        public static final int slideAnimationTime = 0x7f01009e;
        public static final int slideLeftAction    = 0x7f0100a0;
        public static final int slideMode          = 0x7f01009f;
        public static final int slideRightAction   = 0x7f0100a1;
    }
    public static final class styleable {
        public static final int[]   SlideListView                    = {
            0x7f01009e,   0x7f01009f,   0x7f0100a0,
            0x7f0100a1
        };
        public static final int     SlideListView_slideAnimationTime = 0;
        public static final int     SlideListView_slideLeftAction    = 2;
        public static final int     SlideListView_slideMode          = 1;
        public static final int     SlideListView_slideRightAction   = 3;
    }
}
