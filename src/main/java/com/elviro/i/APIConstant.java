/*
 * Holds the default endpoint for the ad control request; ApiClient lets a system property override
 * it.
 */
package com.elviro.i;

public class APIConstant {
    public static final String obj = "https://config.example/default/pb_rc";
}
