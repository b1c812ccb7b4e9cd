// Stand-in for a media player's extractor output, under the name the code uses: it receives the track's MIME
// type and the samples, and is told when the tracks end.
package A0;

import java.util.ArrayList;
import java.util.List;

public class v_2
{
	public String mimeType;
	public final List<byte[]> samples = new ArrayList<>();
	public boolean tracksEnded;

	public void track(String mimeType)
	{
		this.mimeType = mimeType;
	}

	public void sample(byte[] data)
	{
		samples.add(data);
	}

	public void endTracks()
	{
		tracksEnded = true;
	}
}
