/*
 * Tests two USB permission receivers, each reporting once for the first broadcast it gets and
 * ignoring later ones. PermissionReceiver reports the granted flag, and PermissionResultReceiver
 * reports a device info map.
 */
package usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionReceiversTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> answers = new ArrayList<>();

    private void broadcast(String action, Boolean permission)
    {
        Intent intent = new Intent(action);
        if (permission != null)
        {
            intent.putExtra("permission", permission.booleanValue());
        }
        context.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so it is idled before the receivers'
        // answers are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void permissionReceiverAnswersOnceAndUnregisters()
    {
        // A missing permission extra is expected to count as a refusal, like false.
        Boolean[] extras = {true, false, null};
        for (Boolean extra : extras)
        {
            answers.clear();
            context.registerReceiver(new PermissionReceiver(answers::add), new IntentFilter("ASK"), Context.RECEIVER_EXPORTED);
            broadcast("ASK", extra);
            // This second, granting broadcast must not add an answer.
            broadcast("ASK", true);
            assertEquals(List.of(extra == Boolean.TRUE), answers);
        }
    }

    @Test
    public void permissionResultReceiverSendsTheSerialOnlyWhenGranted()
    {
        for (boolean granted : new boolean[] {true, false})
        {
            answers.clear();
            // The device comes from the UsbUtilsTest helper, and the Maker, Printer and SN-1
            // values below come from it.
            context.registerReceiver(new PermissionResultReceiver(answers::add, UsbUtilsTest.device(1, 2, "SN-1")),
                    new IntentFilter("ASK"), Context.RECEIVER_EXPORTED);
            broadcast("ASK", granted);
            broadcast("ASK", true);
            assertEquals(1, answers.size());
            Map<?, ?> info = (Map<?, ?>)answers.get(0);
            assertEquals("Maker", info.get("manufacturer"));
            assertEquals("Printer", info.get("product"));
            // Manufacturer and product are reported either way, the serial number only when
            // permission was granted.
            if (granted)
            {
                assertEquals("SN-1", info.get("serialNumber"));
            }
            else
            {
                assertNull(info.get("serialNumber"));
            }
        }
    }
}
