/*
 * Declares an empty public class with no fields or methods.
 */
package com.evdaro.smps.pojo;

public class Security {
}
