package com.ms.hzwldriver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Custom permission that JPush uses to restrict its message broadcasts to this package.
         */
        public static final String JPUSH_MESSAGE = "com.ms.hzwldriver.permission.JPUSH_MESSAGE";
    }
}
