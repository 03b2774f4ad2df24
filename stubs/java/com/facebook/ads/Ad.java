/*
 * Stand-in for Audience Network's Ad (com.facebook.ads), which can't run here.
 */
package com.facebook.ads;

public interface Ad {
}
