package compat;

import android.view.WindowInsetsController;

public final class InsetsControllerHelper
{
	public static void enableLightStatusBars(WindowInsetsController controller)
	{
		controller.setSystemBarsAppearance(8, 8);
	}

	public static void disableLightStatusBars(WindowInsetsController controller)
	{
		controller.setSystemBarsAppearance(0, 8);
	}

	public static void enableLightNavigationBars(WindowInsetsController controller)
	{
		controller.setSystemBarsAppearance(16, 16);
	}

	public static void disableLightNavigationBars(WindowInsetsController controller)
	{
		controller.setSystemBarsAppearance(0, 16);
	}
}
