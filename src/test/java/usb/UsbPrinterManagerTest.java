/*
 * Tests UsbPrinterManager.execute through its outcomes. An attached printer without permission
 * suspends until the permission broadcast resumes the completion, and a refusal resumes it with
 * null and shows a toast. A permitted or unmatched printer returns at once. The detach broadcast's
 * cleanup is checked too.
 */
package usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import q2.b_2;

@RunWith(RobolectricTestRunner.class)
public class UsbPrinterManagerTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final UsbDevice printer = UsbUtilsTest.device(0x0416, 0x5011, "P1");
    private final UsbPrinterManager manager = new UsbPrinterManager(context);
    private final List<Object> completed = new ArrayList<>();
    /**
     * The override records every value it receives, so completed shows whether the suspended call
     * resumed and with what.
     */
    private final b_2 completion = new b_2(null)
    {
        @Override
        public Object h(Object result)
        {
            completed.add(result);
            return result;
        }
    };

    private void attach(boolean hasPermission)
    {
        // The permission flag given here is what usbManager.hasPermission later reports, and it
        // decides between returning at once and asking.
        shadowOf((UsbManager)context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(printer, hasPermission);
    }

    private void broadcast(Intent intent)
    {
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answerPermission(boolean granted)
    {
        // The broadcast carries the device and permission extras under the keys the platform's
        // permission result uses.
        broadcast(new Intent(UsbPrinterManager.ACTION_USB_PERMISSION).putExtra("device", printer).putExtra("permission", granted));
    }

    @Test
    public void grantedPermissionResumesWithTheOpenedDevice()
    {
        attach(false);
        // Without permission, execute sets label 1, requests permission and returns the suspended
        // marker, and nothing completes yet.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), manager.execute(0x0416, 0x5011, completion));
        assertEquals(List.of(), completed);
        answerPermission(true);
        // Granting resumes the completion with the printer and leaves it as the manager's opened
        // device.
        assertEquals(List.of(printer), completed);
        assertSame(printer, manager.device);
        assertNotNull(manager.connection);
    }

    @Test
    public void refusedPermissionResumesWithNullAndShowsTheToast()
    {
        attach(false);
        manager.execute(0x0416, 0x5011, completion);
        answerPermission(false);
        assertEquals(1, completed.size());
        assertNull(completed.get(0));
        assertNull(manager.device);
        assertEquals("User refused to give USB device permission: " + printer.getDeviceName(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permittedDeviceReturnsAtOnceAndDetachClosesIt()
    {
        attach(true);
        // Product id 0x9999 matches no attached device, so the loop ends and execute returns null.
        assertNull(manager.execute(0x0416, 0x9999, completion));
        // With permission already held, the device is opened and returned directly, and the
        // completion is never called.
        assertSame(printer, manager.execute(0x0416, 0x5011, completion));
        assertNotNull(manager.connection);

        broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        assertNull(manager.device);
        assertNull(manager.connection);
        assertEquals("USB device has been turned off", ShadowToast.getTextOfLatestToast());

        // A second detach is expected to show no further toast.
        broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(List.of(), completed);
    }
}
