/*
 * Exposes the app's custom push-receive permission name as a string constant.
 */
package com.jalrivio.hairstylepro;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.jalrivio.hairstylepro.permission.MIPUSH_RECEIVE";
    }
}
