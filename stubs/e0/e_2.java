// Stand-in for a media player's audio capabilities, under the name the code uses: the encodings and channel
// count read from an HDMI plug broadcast; unplugged, or with no broadcast, PCM stereo.
package e0;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;

import java.util.Arrays;

public final class e_2
{
    public final int[] encodings;
    public final int maxChannelCount;

    public e_2(int[] encodings, int maxChannelCount)
    {
        this.encodings = encodings;
        this.maxChannelCount = maxChannelCount;
    }

    public static e_2 c(Context context, Intent intent, AudioAttributes attributes, AudioDeviceInfo routedDevice)
    {
        int[] pcm = {AudioFormat.ENCODING_PCM_16BIT};
        if (intent == null || intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0)
        {
            return new e_2(pcm, 2);
        }
        int[] encodings = intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
        return new e_2(encodings != null ? encodings : pcm, intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 2));
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof e_2 && Arrays.equals(encodings, ((e_2)other).encodings)
                && maxChannelCount == ((e_2)other).maxChannelCount;
    }

    @Override
    public int hashCode()
    {
        return 31 * Arrays.hashCode(encodings) + maxChannelCount;
    }
}
