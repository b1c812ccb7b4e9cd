/*
 * Each test builds a receiver with the context and a callback, sends real broadcasts and idles the
 * main looper, then checks what reached the callback. The cases cover connectivity changes, HDMI
 * audio plug events, a plain custom action and USB permission answers for a serial device.
 */
package usb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTargetsTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> reports = new ArrayList<>();

    private void broadcast(Intent intent)
    {
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectivityChangesReportTheNetworkType()
    {
        new Y.n_2(context, reports::add);
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // type, subtype and connected; a null type stands for no active network
        int[][] networks = {{1, 0, 1}, null, {9, 0, 1}, {1, 0, 0}, {0, 2, 1}, {0, 3, 1}, {0, 99, 1}, {7, 0, 1}};
        // Each network in turn pairs with the expected report at the same index; for example, {1,
        // 0, 1} gives 2 and no network gives 1.
        for (int[] network : networks)
        {
            // The active network is set before each broadcast so the receiver sees that state when
            // it runs.
            shadowOf(connectivity).setActiveNetworkInfo(network == null ? null : ShadowNetworkInfo.newInstance(
                    network[2] == 1 ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    network[0], network[1], true, network[2] == 1 ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
            broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        assertEquals(List.of(2, 1, 7, 1, 3, 4, 6, 8), reports);
    }

    @Test
    public void laterHdmiPlugReachesTheListenerButTheStickyOneDoesNot()
    {
        Intent plugged = new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG).putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1)
                .putExtra(AudioManager.EXTRA_ENCODINGS, new int[] {2, 5}).putExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 6);
        // This sticky plug broadcast exists before the listener is built, and the test expects it
        // never to be reported, even after the looper runs.
        context.sendStickyBroadcast(plugged);
        shadowOf(Looper.getMainLooper()).idle();
        new e0.i(context, reports::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), reports);

        // A later plug with different encodings and channel count shows that the report carries
        // this broadcast's values, not the sticky one's.
        broadcast(new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG).putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1)
                .putExtra(AudioManager.EXTRA_ENCODINGS, new int[] {2, 6}).putExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 8));
        assertEquals(1, reports.size());
        assertArrayEquals(new int[] {2, 6}, ((e0.e_2)reports.get(0)).encodings);
        assertEquals(8, ((e0.e_2)reports.get(0)).maxChannelCount);
    }

    @Test
    public void kindThreeForwardsTheBroadcast()
    {
        new O1.g_2(context, "SOME_ACTION", () -> reports.add("run"));
        // A broadcast of the registered action runs the callback once.
        broadcast(new Intent("SOME_ACTION"));
        assertEquals(List.of("run"), reports);
    }

    @Test
    public void serialPermissionOpensTheDeviceOrReportsNotConnected()
    {
        android.hardware.usb.UsbDevice device = UsbUtilsTest.device(0x1A86, 0x7523, "S1");
        // The device is added with permission so that opening it can succeed.
        shadowOf((UsbManager)context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        i2.c_2 serial = new i2.c_2(context, device);
        // A refusal after a grant must leave the device disconnected again, and a missing extra
        // counts as a refusal.
        Boolean[] answers = {true, false, true, null};
        for (Boolean granted : answers)
        {
            Intent intent = new Intent("com.example.flutter_serial_communication.GRANT_USB");
            if (granted != null)
            {
                intent.putExtra("permission", granted.booleanValue());
            }
            broadcast(intent);
            assertEquals(granted == Boolean.TRUE, serial.connected);
        }
    }
}
