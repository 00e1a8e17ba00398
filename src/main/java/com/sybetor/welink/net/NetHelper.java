/*
 * A class with no fields or methods.
 */
package com.sybetor.welink.net;

public class NetHelper {

}
