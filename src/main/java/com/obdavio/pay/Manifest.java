package com.obdavio.pay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name for JPush messages, generated from the manifest. Change it there, not
         * here.
         */
        public static final String JPUSH_MESSAGE="com.syh.pay.permission.JPUSH_MESSAGE";
    }
}
