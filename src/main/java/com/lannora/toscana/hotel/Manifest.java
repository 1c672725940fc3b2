package com.lannora.toscana.hotel;

/**
 * Wrapper class exposing the Manifest attributes.
 *
 */
public final class Manifest
{
  /**
   * Custom permission name, scoped by the application package.
   */
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.lannora.toscana.hotel.permission.C2D_MESSAGE";
  }
}
