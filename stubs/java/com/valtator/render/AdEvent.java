/*
 * Stand-in for the Nimbus ad SDK's AdEvent: the events an AdController reports.
 */
package com.valtator.render;

public enum AdEvent { LOADED, IMPRESSION, CLICKED, COMPLETED, DESTROYED }
