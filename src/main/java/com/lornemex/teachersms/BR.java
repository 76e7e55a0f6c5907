/*
 * Holds the data-binding property id table, where 0, named _all, stands for every property.
 */
package com.lornemex.teachersms;

public class BR {
  public static final int _all = 0;
}
