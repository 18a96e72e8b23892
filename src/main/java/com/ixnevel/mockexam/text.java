/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixnevel.mockexam;

public class text {
}
