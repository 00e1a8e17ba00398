/*
 * Mutable pair of two strings, left and right, that can be built empty and filled through the
 * setters or given both values at once.
 */
package com.sybetor.welink.search.domain;

public class AttrPair {
	private String left;
	private String right;

	public AttrPair() {

	}

	public AttrPair(String left, String right) {
		super();
		this.left = left;
		this.right = right;
	}

	public String getLeft() {
		return left;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}

	@Override
	public String toString() {
		return "Attr [left=" + left + ", right=" + right + "]";
	}

}
