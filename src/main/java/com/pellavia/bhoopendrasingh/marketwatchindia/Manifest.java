/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.pellavia.bhoopendrasingh.marketwatchindia.permission.C2D_MESSAGE";
    }
}
