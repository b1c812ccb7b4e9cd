package nfc.handlers;

import org.robolectric.annotation.Implements;

/**
 * Replaces Robolectric's shadow of BasicTagTechnology, whose connect and close never reach the tag service: with
 * no method of its own, every call runs the real code against the stand-in tag.
 */
@Implements(className = "android.nfc.tech.BasicTagTechnology")
public class RealTagTechnology
{
}
