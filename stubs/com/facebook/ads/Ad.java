/*
 * Stand-in for the Audience Network SDK: what its listeners are told about.
 */
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad, which has destroy and getPlacementId.
 */
public interface Ad {
}
