/*
 * Stand-in for the Tapjoy SDK's TJActionRequest: only a parameter type of TJPlacementListener here;
 * the stand-in placement never makes purchase or reward requests.
 */
package com.tapjoy;

public interface TJActionRequest {
}
