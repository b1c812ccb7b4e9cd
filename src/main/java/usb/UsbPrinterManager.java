package usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.util.Objects;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import o2.k_2;

import q2.b_2;

/**
 * Finds a USB printer, asks for permission when needed and keeps the opened device. DispatchReceiver
 * kind 0 delivers the permission answer and the detach.
 */
public final class UsbPrinterManager
{
    public static final String ACTION_USB_PERMISSION = "com.example.smart_usb.USB_PERMISSION";

    public final Context context;
    public final UsbManager usbManager;
    public UsbDevice device;
    public UsbDeviceConnection connection;
    public k_2 permissionContinuation;

    public UsbPrinterManager(Context context)
    {
        this.context = context;
        usbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(new DispatchReceiver(this, 0), filter, Context.RECEIVER_EXPORTED);
    }

    public final void openDevice()
    {
        connection = usbManager.openDevice(device);
    }

    public final void closeDevice()
    {
        if (connection != null)
        {
            connection.close();
            connection = null;
        }
        device = null;
    }

    /**
     * Suspending: returns the opened device with these ids, null when none is attached or permission is
     * refused, or the suspended marker while the user is asked for permission.
     */
    public final Object execute(Object vendorId, Object productId, b_2 completion)
    {
        SuspendContinuation state;
        if (completion instanceof SuspendContinuation && (((SuspendContinuation)completion).label & 0x80000000) != 0)
        {
            state = (SuspendContinuation)completion;
            state.label -= 0x80000000;
        }
        else
        {
            state = new SuspendContinuation(this, completion);
        }
        if (state.label == 1)
        {
            // Resumed by DispatchReceiver with the device, or null when refused.
            return state.result;
        }
        for (UsbDevice found : usbManager.getDeviceList().values())
        {
            if (Objects.equals(vendorId, found.getVendorId()) && Objects.equals(productId, found.getProductId()))
            {
                if (usbManager.hasPermission(found))
                {
                    device = found;
                    openDevice();
                    return found;
                }
                state.savedManager = this;
                state.label = 1;
                permissionContinuation = new k_2(state);
                Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
                usbManager.requestPermission(found, PendingIntent.getBroadcast(context, 0, intent, UsbUtils.pendingIntentFlags));
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        }
        return null;
    }
}
