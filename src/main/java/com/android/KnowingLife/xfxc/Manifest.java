package com.android.KnowingLife.xfxc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name for the Getui push service, exposed as a constant.
         */
        public static final String GetuiService="getui.permission.GetuiService";
    }
}
