// Stand-in for a media player's telephony callback, under the name the code uses: it reports 5G (9) when the
// display's override network type is NR, else 4G (5).
package Y;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class m_2 extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener
{
    private final n_2 observer;

    public m_2(n_2 observer)
    {
        this.observer = observer;
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo info)
    {
        int override = info.getOverrideNetworkType();
        boolean nr = override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                || override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED;
        n_2.a(nr ? 9 : 5, observer);
    }
}
