// Stand-in for a media player's audio capabilities receiver, under the name the code uses: it registers
// DispatchReceiver kind 2 for HDMI plug broadcasts and tells its listener when the capabilities change.
package e0;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import java.util.function.Consumer;

import usb.DispatchReceiver;

public final class i
{
    public AudioAttributes i = new AudioAttributes.Builder().build();
    public AudioDeviceInfo h;
    private final Consumer<e_2> listener;
    private e_2 capabilities;

    public i(Context context, Consumer<e_2> listener)
    {
        this.listener = listener;
        capabilities = e_2.c(context, context.registerReceiver(new DispatchReceiver(this, 2),
                new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG), Context.RECEIVER_EXPORTED), i, h);
    }

    public void a(e_2 newCapabilities)
    {
        if (!newCapabilities.equals(capabilities))
        {
            capabilities = newCapabilities;
            listener.accept(newCapabilities);
        }
    }
}
