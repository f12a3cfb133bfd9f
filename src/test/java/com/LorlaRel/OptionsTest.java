/*
 * Drives the preview through its options and about screens in the Robolectric host and checks what
 * each one shows. The first test ticks fit-center and expects the preview to keep its old scaling
 * until a settings result arrives, then expects the saved scaling on every window.
 */
package com.LorlaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OptionsTest extends HostTest {
	@Test
	public void optionsAreSavedAndAppliedWhenThePreviewReadsThemAgain() {
		Live4Preview preview = start();
		preview.findViewById(R.id.ptzbtn).performClick();
		Intent opened = shadowOf(preview).getNextStartedActivity();
		ActivityController<AcOption> options = Robolectric.buildActivity(AcOption.class, opened).setup();
		CheckBox fitCenter = (CheckBox) options.get().findViewById(R.id.fit_center);
		assertTrue(((CheckBox) options.get().findViewById(R.id.auto_play)).isChecked());
		fitCenter.setChecked(true);
		options.pause().stop().destroy();
		// Closing the options screen alone must not rescale the preview, so window 0 still shows
		// FIT_XY.
		assertEquals(ImageView.ScaleType.FIT_XY, preview.mImageView[0].getScaleType());

		preview.findViewById(R.id.settings).performClick();
		// Even a cancelled result is expected to make the preview read the saved options again.
		shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		for (ImageView window : preview.mImageView) {
			assertEquals(ImageView.ScaleType.FIT_CENTER, window.getScaleType());
		}
		// A newly started preview also picks up the setting, so it was saved and not only held in
		// memory.
		assertEquals(ImageView.ScaleType.FIT_CENTER, start().mImageView[3].getScaleType());
	}

	@Test
	public void aboutShowsTheAppAndItsVersion() {
		Live4Preview preview = start();
		preview.findViewById(R.id.about).performClick();
		About about = Robolectric.buildActivity(About.class, shadowOf(preview).getNextStartedActivity()).setup().get();
		assertEquals("Live4Preview v1.0", text(about, R.id.about_text));
	}
}
