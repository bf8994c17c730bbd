/*
 * Holds one message format: header items in wire order and body definitions keyed by field number;
 * both are stored as given, not copied.
 */
package com.pritetec.mpos.http.iso8583;

import java.util.List;
import java.util.Map;

/**
 * 一种报文格式: 报文头各项(按顺序)和报文体各域(按域号, 0 为消息类型)
 */
public class Iso8583 {

	private final List<Item8583> head;
	private final Map<Integer, Item8583> body;

	public Iso8583(List<Item8583> head, Map<Integer, Item8583> body) {
		this.head = head;
		this.body = body;
	}

	public List<Item8583> getHead() {
		return head;
	}

	public Map<Integer, Item8583> getBody() {
		return body;
	}
}
