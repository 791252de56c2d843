/*
 * Tests the rating prompt that ActivityMain shows on a real start. Each test checks the title of
 * the latest MaterialDialog and the values stored in the "preferences" file.
 */
package com.solmedex.mygarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AppRaterTest extends RobolectricBase {

	private static MaterialDialog latestDialog() {
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void noThanksStopsTheRatingPromptForGood() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		MaterialDialog prompt = latestDialog();
		// The expected title is the rate string followed by " My Garage".
		assertEquals(main.getString(R.string.rate) + " My Garage", prompt.getTitleView().getText().toString());
		prompt.getActionButton(DialogAction.NEGATIVE).performClick();
		// The negative button must store dontshowagain as true.
		assertTrue(main.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("dontshowagain", false));

		// Two more starts show no new dialog, so the latest dialog is still the same object as the
		// first prompt.
		Robolectric.buildActivity(ActivityMain.class).setup();
		Robolectric.buildActivity(ActivityMain.class).setup();
		assertSame(prompt, latestDialog());
	}

	@Test
	public void remindMeLaterPromptsAgainAndOnlyRealStartsCount() {
		ActivityController<ActivityMain> first = Robolectric.buildActivity(ActivityMain.class).setup();
		MaterialDialog prompt = latestDialog();
		prompt.getActionButton(DialogAction.NEUTRAL).performClick();
		// recreate passes a saved state, so onCreate skips app_launched and no new prompt appears.
		first.recreate();
		assertSame(prompt, latestDialog());

		ActivityMain second = Robolectric.buildActivity(ActivityMain.class).setup().get();
		assertNotSame(prompt, latestDialog());
		assertEquals(second.getString(R.string.rate) + " My Garage", latestDialog().getTitleView().getText().toString());
		// launch_count is 2, counting the first setup and the second one but not the recreate.
		assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).getLong("launch_count", 0));
	}
}
