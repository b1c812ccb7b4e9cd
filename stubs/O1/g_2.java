// Stand-in for a plug-in's broadcast listener, under the name the code uses: it registers DispatchReceiver kind 3
// for one action and runs its listener on each broadcast.
package O1;

import android.content.Context;
import android.content.IntentFilter;

import usb.DispatchReceiver;

public final class g_2
{
    private final Runnable listener;

    public g_2(Context context, String action, Runnable listener)
    {
        this.listener = listener;
        context.registerReceiver(new DispatchReceiver(this, 3), new IntentFilter(action), Context.RECEIVER_EXPORTED);
    }

    public void k()
    {
        listener.run();
    }
}
