/*
 * Abstract switches for light status bars and light navigation bars.
 */
package core;

public abstract class BarStyler
{
	public abstract void setLightStatusBars(boolean enabled);

	public abstract void setLightNavigationBars(boolean enabled);
}
