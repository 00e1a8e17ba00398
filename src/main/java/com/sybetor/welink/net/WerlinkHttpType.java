/*
 * Lists the request methods a sender can choose from; HttpSenders always sends with POST_METHOD.
 */
package com.sybetor.welink.net;

/**
 * WerlinkHttpType 该类主要涉及的是网络请求的多个方法
 * 
 *
 */
public enum WerlinkHttpType {
	GET_METHOD,POST_METHOD,POSTSSL_METHOD,PUT_METHOD,DELETE_METHOD,HEAD_METHOD,
}
