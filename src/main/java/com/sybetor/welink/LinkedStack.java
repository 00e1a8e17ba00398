/*
 * Wraps a LinkedList as a stack whose top is the list's last element.
 */
package com.sybetor.welink;

import java.util.LinkedList;

/**
 * 栈的封装
 */
public class LinkedStack<E> {
	private LinkedList<E> items = new LinkedList<E>();

	public E pop() {
		// Throws NoSuchElementException on an empty stack, as peek does.
		return items.removeLast();
	}

	public void push(E item) {
		items.add(item);

	}

	/* 栈顶的元素*/
	public E peek() {
		return items.getLast();
	}

	public boolean isEmpty() {
		return (items.size() == 0);
	}

	public int size() {
		return items.size();
	}

	public void remove(E item) {
		// Removes only the first equal item, wherever it sits in the stack.
		items.remove(item);
	}
}
