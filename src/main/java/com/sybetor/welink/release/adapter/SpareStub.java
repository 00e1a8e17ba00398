/*
 * Declares an empty public class with no fields or methods.
 */
package com.sybetor.welink.release.adapter;

public class SpareStub {
}
