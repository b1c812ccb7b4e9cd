/*
 * Drives NfcHostApi through NfcMessageHandler the way the message channel would: each call builds
 * a handler for one operation code, passes an argument list and collects the reply list. Type2Tag
 * objects are dispatched through the shadow NFC adapter, so NfcHostApi keeps them under their hex
 * id. A one-element reply holds a result; a three-element reply carries an error's class name and
 * message.
 */
package nfc.handlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nfc.device.Type2Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NfcMessageHandlerTest
{
    private static final byte[] ID = {0x04, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66};
    /**
     * NfcHostApi keys each session by its id written as two lowercase hex digits per byte, so
     * 0x04, 0x11 and so on become this string.
     */
    private static final String TAG_ID = "04112233445566";

    /**
     * Built as a field so each test gets a fresh API and session map. NFC is enabled on the
     * package manager first because NfcHostApi's constructor already turns on reader mode.
     */
    private final NfcHostApi api = withNfc();
    private final List<Object> replies = new ArrayList<>();

    /** The program creates the API with its Activity, on a device that has NFC. */
    private static NfcHostApi withNfc()
    {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        return new NfcHostApi(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private Type2Tag discover(NdefMessage message)
    {
        Tag tag = Type2Tag.create(ID, message);
        shadowOf(api.adapter()).dispatchTagDiscovered(tag);
        // The tag's service object is the Type2Tag itself, returned so tests can read the timeout
        // that the NFC-A technology set.
        return (Type2Tag)tag.getTagService();
    }

    /** Sends one message as the engine does and returns the whole reply. */
    private List<?> send(int operation, Object... args)
    {
        new NfcMessageHandler(api, operation).onMessage(Arrays.asList(args), replies::add);
        // replies keeps every reply sent during the test, so the last entry belongs to this call.
        return (List<?>)replies.get(replies.size() - 1);
    }

    private Object result(int operation, Object... args)
    {
        List<?> reply = send(operation, args);
        assertEquals(reply.toString(), 1, reply.size());
        return reply.get(0);
    }

    private static NdefMessagePigeon text(String text)
    {
        return new NdefMessagePigeon(new NdefMessage(NdefRecord.createTextRecord("en", text)));
    }

    private byte[] ndef(int operation)
    {
        return ((NdefMessagePigeon)result(operation, TAG_ID)).getBytes();
    }

    @Test
    public void readsATag()
    {
        NdefMessagePigeon hello = text("hello");
        discover(hello.toNdefMessage());
        byte[] pages = (byte[])result(NfcMessageHandler.READ_TAG, TAG_ID);
        // readPages(4) yields four 4-byte pages, 16 bytes, which start with 0x03 and the message
        // length.
        assertEquals(16, pages.length);
        assertArrayEquals(new byte[] {0x03, (byte)hello.getBytes().length}, Arrays.copyOf(pages, 2));
        assertArrayEquals(hello.getBytes(), ndef(NfcMessageHandler.GET_TAG_NDEF));
        result(NfcMessageHandler.WRITE_NDEF, TAG_ID, text("later"));
        // GET_CACHED_TAG reads the message captured at discovery, so it still holds hello after
        // later is written.
        assertArrayEquals(hello.getBytes(), ndef(NfcMessageHandler.GET_CACHED_TAG));
    }

    @Test
    public void writesATag()
    {
        discover(null);
        // The tag discovered without a message is formatted with one; the operation has no result,
        // so the reply holds null.
        assertNull(result(NfcMessageHandler.SET_NDEF_MESSAGE, TAG_ID, text("one")));
        assertArrayEquals(text("one").getBytes(), ndef(NfcMessageHandler.GET_TAG_NDEF));
        result(NfcMessageHandler.WRITE_NDEF, TAG_ID, text("two"));
        assertArrayEquals(text("two").getBytes(), ndef(NfcMessageHandler.GET_TAG_NDEF));
        result(NfcMessageHandler.WRITE_NDEF_TAG, TAG_ID, text("three"));
        // WRITE_NDEF_TAG writes the TLV through raw page writes, and reading it back through Ndef
        // shows the layout matches what Ndef expects.
        assertArrayEquals(text("three").getBytes(), ndef(NfcMessageHandler.GET_TAG_NDEF));
        byte[] raw = {1, 2, 3, 4, 5, 6};
        assertEquals(true, result(NfcMessageHandler.WRITE_TAG, TAG_ID, raw));
        // Six bytes are padded to (6 + 3) / 4 * 4 = 8 and fill pages 4 and 5, so two zeros follow
        // them.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 0, 0}, Arrays.copyOf((byte[])result(NfcMessageHandler.READ_TAG, TAG_ID), 8));
    }

    @Test
    public void talksToATag()
    {
        Type2Tag device = discover(null);
        byte[] writePage5 = {(byte)0xA2, 5, 9, 8, 7, 6};
        assertArrayEquals(new byte[] {0x0A}, (byte[])result(99, TAG_ID, writePage5));
        byte[] readPage5 = {0x30, 5};
        assertArrayEquals(new byte[] {9, 8, 7, 6}, Arrays.copyOf((byte[])result(NfcMessageHandler.TRANSCEIVE, TAG_ID, readPage5), 4));

        byte[] writeLockedPage = {(byte)0xA2, 1, 0, 0, 0, 0};
        assertArrayEquals(new byte[] {0x00}, (byte[])result(NfcMessageHandler.TRANSCEIVE_RAW, TAG_ID, writeLockedPage));
        // The one-byte 0x00 answer passes through TRANSCEIVE_RAW, but TRANSCEIVE treats it as a
        // NAK and its IOException comes back as an error reply named after the class.
        assertEquals("IOException", send(NfcMessageHandler.TRANSCEIVE, TAG_ID, writeLockedPage).get(0));

        assertNull(result(NfcMessageHandler.SETUP_TRANSCEIVE_ASYNC, TAG_ID, 300, new byte[] {(byte)0xA2, 4, 1, 1, 1, 1}));
        // startTransceive sets the timeout on the technology directly, so the device shows 300
        // after this single call.
        assertEquals(300, device.timeout);
        assertArrayEquals(new byte[] {1, 1, 1, 1}, Arrays.copyOf((byte[])result(NfcMessageHandler.READ_TAG, TAG_ID), 4));
    }

    @Test
    public void tellsTagFactsAndKeepsTheTimeout()
    {
        Type2Tag device = discover(text("x").toNdefMessage());
        assertEquals("org.nfcforum.ndef.type2", result(NfcMessageHandler.GET_TAG_TYPE, TAG_ID));
        assertArrayEquals(ID, (byte[])result(NfcMessageHandler.GET_TAG_ID, TAG_ID));
        assertEquals(253L, result(NfcMessageHandler.GET_MAX_TRANSCEIVE_LENGTH, TAG_ID));
        assertEquals("writable", result(NfcMessageHandler.GET_TAG_STATE, TAG_ID));
        assertNull(result(NfcMessageHandler.SET_TIMEOUT, TAG_ID, 500));
        // SET_TIMEOUT only stores the value, which reaches the device on the next transceiveRaw,
        // so a read of page 0 is sent before the check.
        result(NfcMessageHandler.TRANSCEIVE_RAW, TAG_ID, new byte[] {0x30, 0});
        assertEquals(500, device.timeout);
    }

    @Test
    public void disablesReaderMode()
    {
        discover(null);
        assertTrue(shadowOf(api.adapter()).isInReaderMode());
        assertNull(result(NfcMessageHandler.DISABLE_READER_MODE));
        assertFalse(shadowOf(api.adapter()).isInReaderMode());
        assertTrue(api.getSessions().isEmpty());
    }

    @Test
    public void repliesWithErrorsAndThrowsOnMissingArguments()
    {
        discover(null);
        List<?> reply = send(NfcMessageHandler.GET_TAG_ID, "unknown");
        assertEquals(3, reply.size());
        assertEquals("IllegalArgumentException", reply.get(0));
        // An unknown identifier fails the session lookup, and that exception's class name and
        // message form the reply.
        assertEquals("No tag with identifier unknown", reply.get(1));
        assertEquals("IOException", send(NfcMessageHandler.WRITE_NDEF, TAG_ID, text("blank")).get(0));

        replies.clear();
        // With the data argument missing, the exception escapes onMessage instead of becoming an
        // error reply, so nothing is recorded.
        assertThrows(IndexOutOfBoundsException.class, () -> send(NfcMessageHandler.WRITE_TAG, TAG_ID));
        assertTrue(replies.isEmpty());
    }
}
