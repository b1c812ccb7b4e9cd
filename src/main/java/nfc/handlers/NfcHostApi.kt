package nfc.handlers

import android.app.Activity
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.MifareUltralight
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import android.nfc.tech.NfcA
import android.nfc.tech.TagTechnology
import java.io.IOException

/**
 * The NFC operations that NfcMessageHandler serves. Created with the Activity, it puts the adapter in reader
 * mode and keeps each tag that the platform discovers in [sessions], under the tag's id in hex.
 */
class NfcHostApi(val activity: Activity) : NfcAdapter.ReaderCallback {
    val sessions = mutableMapOf<String, Tag>()
    private val timeouts = mutableMapOf<String, Int>()

    init {
        val flags = NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_NFC_F or
            NfcAdapter.FLAG_READER_NFC_V
        adapter().enableReaderMode(activity, this, flags, null)
    }

    fun adapter(): NfcAdapter = NfcAdapter.getDefaultAdapter(activity)

    override fun onTagDiscovered(tag: Tag) {
        sessions[tag.id.joinToString("") { "%02x".format(it) }] = tag
    }

    private fun tag(identifier: String) =
        sessions[identifier] ?: throw IllegalArgumentException("No tag with identifier $identifier")

    /** Connects the technology, runs block on it and closes it. */
    private fun <T : TagTechnology, R> T?.io(block: (T) -> R): R {
        val tech = this ?: throw UnsupportedOperationException("The tag lacks this technology")
        tech.connect()
        return tech.use(block)
    }

    private fun nfcA(identifier: String) = NfcA.get(tag(identifier))

    private fun ultralight(identifier: String) = MifareUltralight.get(tag(identifier))

    /** Sends data with this timeout and awaits no answer. */
    fun startTransceive(identifier: String, timeout: Long, data: ByteArray) {
        nfcA(identifier).io {
            it.timeout = timeout.toInt()
            it.transceive(data)
        }
    }

    /** Sends an NFC-A frame and returns the answer, refusing a NAK. */
    fun transceive(identifier: String, data: ByteArray): ByteArray {
        val answer = transceiveRaw(identifier, data)
        // A 4-bit answer other than ACK (0x0A) is a NAK.
        if (answer.size == 1 && answer[0].toInt() != 0x0A) throw IOException("NAK ${answer[0]}")
        return answer
    }

    /** Sends an NFC-A frame with the session's timeout and returns the answer as it came. */
    fun transceiveRaw(identifier: String, data: ByteArray): ByteArray = nfcA(identifier).io { tech ->
        timeouts[identifier]?.let { tech.timeout = it }
        tech.transceive(data)
    }

    /** Sends a MIFARE Ultralight command. */
    fun sendCommand(identifier: String, data: ByteArray): ByteArray = ultralight(identifier).io { it.transceive(data) }

    /** The first four pages of user memory (from page 4). */
    fun readTag(identifier: String): ByteArray = ultralight(identifier).io { it.readPages(4) }

    /** Writes data into user memory from page 4, a page at a time, the last one padded with zeros. */
    fun writeTag(identifier: String, data: ByteArray): Boolean = ultralight(identifier).io { tech ->
        val padded = data.copyOf((data.size + 3) / 4 * 4)
        for (page in padded.indices step 4) tech.writePage(4 + page / 4, padded.copyOfRange(page, page + 4))
        true
    }

    /** Writes the message to a tag that holds NDEF. */
    fun writeNdef(identifier: String, message: NdefMessagePigeon) =
        Ndef.get(tag(identifier)).io { it.writeNdefMessage(message.toNdefMessage()) }

    /** Formats a blank tag for NDEF with the message. */
    fun setNdefMessage(identifier: String, message: NdefMessagePigeon) =
        NdefFormatable.get(tag(identifier)).io { it.format(message.toNdefMessage()) }

    /** Writes the message as an NDEF TLV straight into user memory. */
    fun writeNdefTag(identifier: String, message: NdefMessagePigeon) {
        val bytes = message.bytes
        writeTag(identifier, byteArrayOf(0x03, bytes.size.toByte()) + bytes + 0xFE.toByte())
    }

    /** The NDEF message as the tag holds it now. */
    fun getTagNdef(identifier: String): NdefMessagePigeon? =
        Ndef.get(tag(identifier)).io { it.ndefMessage }?.let(::NdefMessagePigeon)

    /** The NDEF message read when the tag was discovered. */
    fun getCachedTag(identifier: String): NdefMessagePigeon? =
        Ndef.get(tag(identifier))?.cachedNdefMessage?.let(::NdefMessagePigeon)

    /** The NDEF type, or the first technology of a tag without NDEF. */
    fun getTagType(identifier: String): String = Ndef.get(tag(identifier))?.type ?: tag(identifier).techList[0]

    fun getTagId(identifier: String): ByteArray = tag(identifier).id

    fun getMaxTransceiveLength(identifier: String): Long = nfcA(identifier).maxTransceiveLength.toLong()

    /** "writable", "read-only", or "no ndef". */
    fun getTagState(identifier: String): String {
        val ndef = Ndef.get(tag(identifier)) ?: return "no ndef"
        return if (ndef.isWritable) "writable" else "read-only"
    }

    /** The timeout that the session's later NFC-A frames take. */
    fun setTimeout(identifier: String, timeout: Long) {
        tag(identifier)
        timeouts[identifier] = timeout.toInt()
    }
}
