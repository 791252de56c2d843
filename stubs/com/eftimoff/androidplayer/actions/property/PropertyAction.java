// Stand-in for the eftimoff androidplayer's PropertyAction: a view's start scale, translation and alpha,
// from which Player animates it back to its own values.
package com.eftimoff.androidplayer.actions.property;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class PropertyAction {

	private final View view;
	private final Float scaleX;
	private final Float scaleY;
	private final Float translationX;
	private final Float translationY;
	private final Float alpha;
	private final int duration;
	private final Interpolator interpolator;

	private PropertyAction(Builder b) {
		view = b.view;
		scaleX = b.scaleX;
		scaleY = b.scaleY;
		translationX = b.translationX;
		translationY = b.translationY;
		alpha = b.alpha;
		duration = b.duration;
		interpolator = b.interpolator;
	}

	public static Builder newPropertyAction(View view) {
		return new Builder(view);
	}

	// The view's own values, read when the action is set up, and animated back to.
	private float ownScaleX, ownScaleY, ownTranslationX, ownTranslationY, ownAlpha;

	// Reads the view's own values and sets the given ones instead (called by Player).
	public void setUp() {
		ownScaleX = view.getScaleX();
		ownScaleY = view.getScaleY();
		ownTranslationX = view.getTranslationX();
		ownTranslationY = view.getTranslationY();
		ownAlpha = view.getAlpha();
		if (scaleX != null) view.setScaleX(scaleX);
		if (scaleY != null) view.setScaleY(scaleY);
		if (translationX != null) view.setTranslationX(translationX);
		if (translationY != null) view.setTranslationY(translationY);
		if (alpha != null) view.setAlpha(alpha);
	}

	// Animates the view back to its own values; endAction runs when it gets there (called by Player).
	public void animateBack(Runnable endAction) {
		ViewPropertyAnimator animator = view.animate().setDuration(duration).withEndAction(endAction);
		if (interpolator != null) animator.setInterpolator(interpolator);
		if (scaleX != null) animator.scaleX(ownScaleX);
		if (scaleY != null) animator.scaleY(ownScaleY);
		if (translationX != null) animator.translationX(ownTranslationX);
		if (translationY != null) animator.translationY(ownTranslationY);
		if (alpha != null) animator.alpha(ownAlpha);
		animator.start();
	}

	public static class Builder {

		private final View view;
		private Float scaleX;
		private Float scaleY;
		private Float translationX;
		private Float translationY;
		private Float alpha;
		private int duration = 300;
		private Interpolator interpolator;

		private Builder(View view) {
			this.view = view;
		}

		public Builder scaleX(float value) {
			scaleX = value;
			return this;
		}

		public Builder scaleY(float value) {
			scaleY = value;
			return this;
		}

		public Builder translationX(float value) {
			translationX = value;
			return this;
		}

		public Builder translationY(float value) {
			translationY = value;
			return this;
		}

		public Builder alpha(float value) {
			alpha = value;
			return this;
		}

		public Builder duration(int millis) {
			duration = millis;
			return this;
		}

		public Builder interpolator(Interpolator value) {
			interpolator = value;
			return this;
		}

		public PropertyAction build() {
			return new PropertyAction(this);
		}
	}
}
