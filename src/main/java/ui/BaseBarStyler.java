/*
 * Gives BarStyler subclasses one light-status-bar implementation for a Window, built on window
 * flags and the decor view's system UI visibility bits. The navigation-bar switch is left to each
 * subclass.
 */
package ui;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import core.BarStyler;

public abstract class BaseBarStyler extends BarStyler
{
	public final Window window;

	public BaseBarStyler(Window window)
	{
		this.window = window;
	}

	@Override
	public void setLightStatusBars(boolean enabled)
	{
		// Only enabling touches window flags. Disabling clears just the light status bar visibility
		// bit.
		if (enabled)
		{
			// The light bit takes effect only when the window draws system bar backgrounds and the
			// status bar isn't translucent, so both flags are set before the bit.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			View view = window.getDecorView();
			view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		else
		{
			View view = window.getDecorView();
			view.setSystemUiVisibility(view.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
}
