/*
 * Declares the app's custom permission name strings as constants, grouped under a nested
 * permission class.
 */
package com.brivovel.community;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.brivovel.community.permission.C2D_MESSAGE";

        public static final String JPUSH_MESSAGE = "com.brivovel.community.permission.JPUSH_MESSAGE";

        public static final String MIPUSH_RECEIVE = "com.brivovel.community.permission.MIPUSH_RECEIVE";
    }
}
