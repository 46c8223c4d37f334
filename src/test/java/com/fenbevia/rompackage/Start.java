/*
 * Launches MainActivity once under Robolectric with no assertions. It prints the latest alert
 * dialog's title, message and visible buttons, then every intent the activity started, in order.
 */
package com.fenbevia.rompackage;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Not a test: starts MainActivity as a phone's launcher would and prints what it shows and starts. Run it with the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
			for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
				// Buttons the dialog never configured still exist but are not visible, so only the
				// configured ones print.
				if (dialog.getButton(which).getVisibility() == android.view.View.VISIBLE) {
					System.out.println("Button: " + dialog.getButton(which).getText());
				}
			}
		}
		// getNextStartedActivity removes the intent it returns, so the loop drains the queue until
		// it yields null.
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
			System.out.println("Started: " + intent.getAction() + " " + intent.getType() + " " + intent.getComponent() + " " + intent.getData());
		}
	}
}
