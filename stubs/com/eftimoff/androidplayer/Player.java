// Stand-in for the eftimoff androidplayer's Player: actions added with animate() run together, and
// then() starts a group that runs when the one before it has ended.
package com.eftimoff.androidplayer;

import com.eftimoff.androidplayer.actions.property.PropertyAction;

import java.util.ArrayList;
import java.util.List;

public class Player {

	private final List<List<PropertyAction>> groups = new ArrayList<List<PropertyAction>>();

	private Player() {
		groups.add(new ArrayList<PropertyAction>());
	}

	public static Player init() {
		return new Player();
	}

	public Player animate(PropertyAction action) {
		groups.get(groups.size() - 1).add(action);
		return this;
	}

	public Player then() {
		groups.add(new ArrayList<PropertyAction>());
		return this;
	}

	// Every view takes its start values at once, so that later groups wait out of sight.
	public void play() {
		for (List<PropertyAction> group : groups) {
			for (PropertyAction action : group) {
				action.setUp();
			}
		}
		playGroup(0);
	}

	private void playGroup(final int index) {
		if (index >= groups.size()) {
			return;
		}
		List<PropertyAction> group = groups.get(index);
		if (group.isEmpty()) {
			playGroup(index + 1);
			return;
		}
		final int[] running = {group.size()};
		for (PropertyAction action : group) {
			action.animateBack(new Runnable() {
				public void run() {
					if (--running[0] == 0) {
						playGroup(index + 1);
					}
				}
			});
		}
	}
}
