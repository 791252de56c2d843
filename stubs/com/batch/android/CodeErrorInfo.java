// Stand-in for Batch's CodeErrorInfo: what was wrong with a refused code.
package com.batch.android;

public class CodeErrorInfo {

	public enum Type {
		UNKNOWN_CODE,
		OFFER_EXPIRED,
		OFFER_NOT_STARTED,
		ALREADY_CONSUMED
	}

	private final Type type;

	CodeErrorInfo(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
