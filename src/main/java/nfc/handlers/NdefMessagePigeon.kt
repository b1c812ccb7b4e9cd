package nfc.handlers

import android.nfc.NdefMessage

/** An NDEF message as Pigeon carries it: the message's encoded bytes. */
class NdefMessagePigeon(val bytes: ByteArray) {
    constructor(message: NdefMessage) : this(message.toByteArray())

    fun toNdefMessage() = NdefMessage(bytes)
}
