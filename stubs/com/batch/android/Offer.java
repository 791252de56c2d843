// Stand-in for Batch's Offer: the features and parameters a redeemed code gives (the stand-in never
// makes one).
package com.batch.android;

import java.util.List;
import java.util.Map;

public class Offer {

	private final List<Feature> features;
	private final Map<String, String> parameters;

	Offer(List<Feature> features, Map<String, String> parameters) {
		this.features = features;
		this.parameters = parameters;
	}

	public List<Feature> getFeatures() {
		return features;
	}

	public Map<String, String> getOfferAdditionalParameters() {
		return parameters;
	}
}
