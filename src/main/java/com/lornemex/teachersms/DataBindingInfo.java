/*
 * Declares an empty public class with no fields or methods.
 */
package com.lornemex.teachersms;

public class DataBindingInfo {
}
