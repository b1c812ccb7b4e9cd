/*
 * Robolectric tests for UsbUtils.findEndpoint and UsbUtils.findInterface. The device and
 * usbInterface helpers build platform UsbDevice objects in memory. Each test checks by reference
 * which object a lookup returns, or that it returns null.
 */
package usb;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsbUtilsTest
{
    /** A device as the platform describes it: one configuration holding these interfaces. */
    static UsbDevice device(int vendorId, int productId, String serial, UsbInterface... interfaces)
    {
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 50);
        // All interfaces go into this one configuration, so the lookups must reach them through
        // it.
        configuration.setInterfaces(interfaces);
        return new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 7, 1, 2, "Maker", "Printer", "1.0",
                new UsbConfiguration[] {configuration}, serial, false, false, false, false, false)
                .build(new IUsbSerialReader.Default()
                {
                    @Override
                    public String getSerial(String packageName)
                    {
                        // The reader gives back the same serial for any package name.
                        return serial;
                    }
                });
    }

    static UsbInterface usbInterface(int id, int alternate, UsbEndpoint... endpoints)
    {
        UsbInterface usbInterface = new UsbInterface(id, alternate, "if" + id, 7, 1, 2);
        usbInterface.setEndpoints(endpoints);
        return usbInterface;
    }

    @Test
    public void findEndpointTakesTheFirstMatchAcrossInterfaces()
    {
        UsbEndpoint in1 = new UsbEndpoint(0x81, 2, 64, 0);
        UsbEndpoint out1 = new UsbEndpoint(0x01, 2, 64, 0);
        UsbEndpoint laterIn1 = new UsbEndpoint(0x81, 2, 64, 0);
        UsbEndpoint out2 = new UsbEndpoint(0x02, 2, 64, 0);
        // Interface 0 has no endpoints and comes first, so the search has to skip empty
        // interfaces.
        UsbDevice device = device(1, 2, "S", usbInterface(0, 0), usbInterface(1, 0, in1, out1),
                usbInterface(2, 0, laterIn1, out2));

        // Endpoint number 1 with direction 0x00 matches address 0x01, which is out1.
        assertSame(out1, UsbUtils.findEndpoint(device, 1, 0x00));
        // laterIn1 has the same address, 0x81, as in1. So assertSame is what proves the first
        // match in interface order wins.
        assertSame(in1, UsbUtils.findEndpoint(device, 1, 0x80));
        assertSame(out2, UsbUtils.findEndpoint(device, 2, 0x00));
        // No endpoint has address 0x82.
        assertNull(UsbUtils.findEndpoint(device, 2, 0x80));
        // A device with no interfaces yields null instead of throwing.
        assertNull(UsbUtils.findEndpoint(device(1, 2, "S"), 1, 0x00));
    }

    @Test
    public void findInterfaceMatchesIdAndAlternateSetting()
    {
        UsbInterface first = usbInterface(0, 0);
        UsbInterface alternate = usbInterface(0, 1);
        UsbDevice device = device(1, 2, "S", first, alternate);

        // Both interfaces share id 0, so only the alternate setting tells them apart.
        assertSame(alternate, UsbUtils.findInterface(device, 0, 1));
        assertSame(first, UsbUtils.findInterface(device, 0, 0));
        assertNull(UsbUtils.findInterface(device, 1, 0));
        assertNull(UsbUtils.findInterface(device(1, 2, "S"), 0, 0));
    }
}
