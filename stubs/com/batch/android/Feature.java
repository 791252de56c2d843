// Stand-in for Batch's Feature: an unlocked feature, named by its reference.
package com.batch.android;

public class Feature {

	private final String reference;

	Feature(String reference) {
		this.reference = reference;
	}

	public String getReference() {
		return reference;
	}
}
