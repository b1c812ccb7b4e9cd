/*
 * Sets or clears the light appearance of the status bars or the navigation bars through a
 * WindowInsetsController, one bit per method. setSystemBarsAppearance changes only the bits named
 * in its second argument, the mask.
 */
package compat;

import android.view.WindowInsetsController;

public final class InsetsControllerHelper
{
	public static void enableLightStatusBars(WindowInsetsController controller)
	{
		controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
				WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
	}

	public static void disableLightStatusBars(WindowInsetsController controller)
	{
		// Passing 0 as the appearance with this mask clears just the light status bit and leaves
		// the other appearance bits as they were.
		controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
	}

	public static void enableLightNavigationBars(WindowInsetsController controller)
	{
		controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
				WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
	}

	public static void disableLightNavigationBars(WindowInsetsController controller)
	{
		controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
	}
}
