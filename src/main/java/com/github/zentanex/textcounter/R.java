package com.github.zentanex.textcounter;

public final class R {
    public static final class id {
        public static final int both = 0x7f0f003b;
        public static final int decimal = 0x7f0f003c;
        public static final int integer = 0x7f0f003d;
    }
    public static final class attr {
        public static final int autoStart = 0x7f0100d9;
        public static final int endValue = 0x7f0100d7;
        public static final int formatText = 0x7f0100d8;
        public static final int incrementValue = 0x7f0100d5;
        public static final int prefix = 0x7f0100d2;
        public static final int startValue = 0x7f0100d6;
        public static final int suffix = 0x7f0100d3;
        public static final int timeInterval = 0x7f0100d4;
        public static final int type = 0x7f0100da;
    }
    public static final class styleable {
        public static final int CounterView_android_text = 0;
        public static final int CounterView_autoStart = 8;
        public static final int CounterView_endValue = 6;
        public static final int CounterView_formatText = 7;
        public static final int CounterView_incrementValue = 4;
        public static final int CounterView_prefix = 1;
        public static final int CounterView_startValue = 5;
        public static final int CounterView_suffix = 2;
        public static final int CounterView_timeInterval = 3;
        public static final int CounterView_type = 9;
        public static final int[] CounterView = {
                0x0101014f, 0x7f0100d2, 0x7f0100d3, 0x7f0100d4,
                0x7f0100d5, 0x7f0100d6, 0x7f0100d7, 0x7f0100d8,
                0x7f0100d9, 0x7f0100da
        };
    }
}
