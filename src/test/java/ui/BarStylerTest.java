/*
 * Checks the window flags and decor visibility bits that LegacyBarStyler and ModernBarStyler leave
 * after each switch, starting from a visibility of 0x4 that must survive every change.
 */
package ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarStylerTest
{
	private static final int TRANSLUCENT_STATUS = 0x04000000;
	private static final int TRANSLUCENT_NAVIGATION = 0x08000000;
	private static final int DRAWS_BARS = 0x80000000;

	private final Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
	private final View decor = window.getDecorView();

	private int flags()
	{
		return window.getAttributes().flags;
	}

	@Test
	public void legacyStylerSetsEachBarsFlags()
	{
		LegacyBarStyler styler = new LegacyBarStyler(window);
		window.addFlags(TRANSLUCENT_STATUS | TRANSLUCENT_NAVIGATION);
		// 0x4 is an unrelated bit, and each expected value adds the light bits to it: for example,
		// 0x2004 is 0x4 plus the light status bit 0x2000.
		decor.setSystemUiVisibility(0x4);

		styler.setLightStatusBars(true);
		assertEquals(0x2004, decor.getSystemUiVisibility());
		// Enabling light status bars clears only translucent status and adds bar backgrounds,
		// while translucent navigation stays.
		assertEquals(DRAWS_BARS | TRANSLUCENT_NAVIGATION, flags() & (DRAWS_BARS | TRANSLUCENT_STATUS | TRANSLUCENT_NAVIGATION));
		styler.setLightStatusBars(false);
		assertEquals(0x4, decor.getSystemUiVisibility());

		// Each navigation switch starts from translucent navigation without bar backgrounds, so
		// the assertions show which flags that switch changes.
		window.setFlags(TRANSLUCENT_NAVIGATION, DRAWS_BARS | TRANSLUCENT_NAVIGATION);
		styler.setLightNavigationBars(true);
		assertEquals(0x14, decor.getSystemUiVisibility());
		assertEquals(DRAWS_BARS, flags() & (DRAWS_BARS | TRANSLUCENT_NAVIGATION));
		window.setFlags(TRANSLUCENT_NAVIGATION, DRAWS_BARS | TRANSLUCENT_NAVIGATION);
		styler.setLightNavigationBars(false);
		assertEquals(0x4, decor.getSystemUiVisibility());
		// Disabling light navigation clears the 0x10 bit but leaves both window flags as they were
		// set above.
		assertEquals(TRANSLUCENT_NAVIGATION, flags() & (DRAWS_BARS | TRANSLUCENT_NAVIGATION));
	}

	@Test
	public void modernStylerLightensTheSameBarInBothMechanisms()
	{
		ModernBarStyler styler = new ModernBarStyler(window);
		decor.setSystemUiVisibility(0x4);

		styler.setLightStatusBars(true);
		assertEquals(0x2004, decor.getSystemUiVisibility());
		// Appearance 8 is the light status bars bit and 16 the light navigation bars bit; masking
		// with 24 ignores all other bits.
		assertEquals(8, window.getInsetsController().getSystemBarsAppearance() & 24);
		styler.setLightNavigationBars(true);
		assertEquals(0x2014, decor.getSystemUiVisibility());
		assertEquals(24, window.getInsetsController().getSystemBarsAppearance() & 24);

		styler.setLightStatusBars(false);
		assertEquals(0x14, decor.getSystemUiVisibility());
		assertEquals(16, window.getInsetsController().getSystemBarsAppearance() & 24);
		styler.setLightNavigationBars(false);
		assertEquals(0x4, decor.getSystemUiVisibility());
		assertEquals(0, window.getInsetsController().getSystemBarsAppearance() & 24);
	}
}
