// Stand-in for a media player's utility class, under the name the code uses: the device's SDK level.
package Y;

import android.os.Build;

public final class u_2
{
    public static final int a_3 = Build.VERSION.SDK_INT;
}
