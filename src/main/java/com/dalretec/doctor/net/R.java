package com.dalretec.doctor.net;

public final class R {

    public final static class string {
        /**
         * app_name
         */
        public static final int app_name = 0x7f0800d0;
    }

}
