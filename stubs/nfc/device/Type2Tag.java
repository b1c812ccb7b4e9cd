// Stand-in for an NFC Forum Type 2 tag (the device) and the platform's tag service: 45 pages of 4 bytes in memory,
// served to Android's tag technologies as the NFC service would, for READ (0x30) and WRITE (0xA2) frames and NDEF.
package nfc.device;

import android.nfc.FormatException;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.os.Bundle;

import java.util.Arrays;

public final class Type2Tag extends INfcTag.Default
{
    public final byte[] memory = new byte[45 * 4];
    public int timeout;

    /** A tag with this 7-byte id; formatted for NDEF and holding message when message is not null. */
    public static Tag create(byte[] id, NdefMessage message)
    {
        Type2Tag device = new Type2Tag();
        System.arraycopy(id, 0, device.memory, 0, id.length);
        if (message != null)
        {
            device.formatNdef(0, null);
            device.ndefWrite(0, message);
        }
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short)0);
        nfcA.putByteArray("atqa", new byte[] {0x44, 0x00});
        Bundle ndef = new Bundle();
        ndef.putInt("ndefmaxlength", 137);
        ndef.putInt("ndefcardstate", 2);
        ndef.putInt("ndeftype", 2);
        ndef.putParcelable("ndefmsg", message);
        // NfcA, MifareUltralight, Ndef, NdefFormatable
        return new Tag(id, new int[] {1, 9, 6, 7}, new Bundle[] {nfcA, new Bundle(), ndef, new Bundle()}, 1, 1, device);
    }

    @Override
    public boolean isTagUpToDate(long cookie)
    {
        return true;
    }

    @Override
    public boolean isPresent(int handle)
    {
        return true;
    }

    @Override
    public TransceiveResult transceive(int handle, byte[] data, boolean raw)
    {
        int page = data.length > 1 ? data[1] & 0xFF : 45;
        if (data[0] == 0x30 && data.length == 2 && page < 45)
        {
            byte[] answer = new byte[16];
            for (int i = 0; i < 16; i++)
            {
                answer[i] = memory[(page * 4 + i) % memory.length];
            }
            return new TransceiveResult(0, answer);
        }
        if (data[0] == (byte)0xA2 && data.length == 6 && page >= 3 && page < 45)
        {
            System.arraycopy(data, 2, memory, page * 4, 4);
            return new TransceiveResult(0, new byte[] {0x0A});
        }
        return new TransceiveResult(0, new byte[] {0x00});
    }

    @Override
    public boolean isNdef(int handle)
    {
        return memory[12] == (byte)0xE1;
    }

    @Override
    public int formatNdef(int handle, byte[] key)
    {
        // Capability container: NDEF magic, version 1.0, 144 bytes of data, read and write access; then an empty
        // NDEF TLV.
        System.arraycopy(new byte[] {(byte)0xE1, 0x10, 0x12, 0x00, 0x03, 0x00, (byte)0xFE}, 0, memory, 12, 7);
        return 0;
    }

    @Override
    public NdefMessage ndefRead(int handle)
    {
        int length = memory[17] & 0xFF;
        if (memory[16] != 0x03 || length == 0)
        {
            return null;
        }
        try
        {
            return new NdefMessage(Arrays.copyOfRange(memory, 18, 18 + length));
        }
        catch (FormatException e)
        {
            return null;
        }
    }

    @Override
    public int ndefWrite(int handle, NdefMessage message)
    {
        byte[] bytes = message.toByteArray();
        if (bytes.length > 137)
        {
            return -1;
        }
        memory[16] = 0x03;
        memory[17] = (byte)bytes.length;
        System.arraycopy(bytes, 0, memory, 18, bytes.length);
        memory[18 + bytes.length] = (byte)0xFE;
        return 0;
    }

    @Override
    public int setTimeout(int technology, int timeout)
    {
        this.timeout = timeout;
        return 0;
    }

    @Override
    public int getMaxTransceiveLength(int technology)
    {
        return 253;
    }
}
