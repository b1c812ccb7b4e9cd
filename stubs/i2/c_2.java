// Stand-in for a serial-communication plug-in's USB connection, under the name the code uses: it registers
// DispatchReceiver kind 4 for its permission answer, asks for permission, and opens the device when granted.
package i2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import usb.DispatchReceiver;
import usb.UsbUtils;

public final class c_2
{
    private static final String ACTION = "com.example.flutter_serial_communication.GRANT_USB";

    private final UsbManager usbManager;
    private final UsbDevice device;
    public UsbDeviceConnection connection;
    public boolean connected;

    public c_2(Context context, UsbDevice device)
    {
        this.device = device;
        usbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
        DispatchReceiver receiver = new DispatchReceiver();
        receiver.target = this;
        context.registerReceiver(receiver, new IntentFilter(ACTION), Context.RECEIVER_EXPORTED);
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, UsbUtils.pendingIntentFlags));
    }

    public void d()
    {
        connection = usbManager.openDevice(device);
        c(connection != null);
    }

    public void c(boolean connected)
    {
        this.connected = connected;
    }
}
