// Stand-in for a media player's network type observer, under the name the code uses: it registers DispatchReceiver
// kind 1 for connectivity changes and tells its listener when the network type changes.
package Y;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.function.IntConsumer;

import usb.DispatchReceiver;

public final class n_2
{
    private final IntConsumer listener;
    private int networkType;

    public n_2(Context context, IntConsumer listener)
    {
        this.listener = listener;
        context.registerReceiver(new DispatchReceiver(this, 1), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                Context.RECEIVER_EXPORTED);
    }

    public static void a(int networkType, n_2 observer)
    {
        if (observer.networkType != networkType)
        {
            observer.networkType = networkType;
            observer.listener.accept(networkType);
        }
    }
}
