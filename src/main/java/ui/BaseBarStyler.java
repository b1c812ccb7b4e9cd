package ui;

import android.view.View;
import android.view.Window;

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
		Window window = this.window;
		// Only enabling touches window flags. Disabling clears just the 0x2000 visibility bit.
		if (enabled)
		{
			window.clearFlags(0x04000000);
			window.addFlags(0x80000000);
			View view = window.getDecorView();
			view.setSystemUiVisibility(view.getSystemUiVisibility() | 0x2000);
		}
		else
		{
			View view = window.getDecorView();
			view.setSystemUiVisibility(view.getSystemUiVisibility() & 0xFFFFDFFF);
		}
	}
}
