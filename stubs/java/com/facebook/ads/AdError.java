/*
 * Stand-in for Audience Network's AdError (com.facebook.ads), which can't run here.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
