// Stand-in for a media player's JPEG extractor, under the name the code uses, in the case where the image is not
// read: it recognises a JPEG by its start marker and ends the output's tracks without a sample.
package I0;

import A0.t_2;
import A0.u_2;
import A0.v_2;
import A0.x_2;

public final class a_2 implements t_2
{
	@Override
	public void a(long position, long timeUs)
	{
	}

	@Override
	public boolean e(u_2 input)
	{
		byte[] head = new byte[2];
		return input.peek(head, 2) == 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8;
	}

	@Override
	public int h(u_2 input, x_2 positionHolder)
	{
		return -1;
	}

	@Override
	public void l(v_2 output)
	{
		output.endTracks();
	}

	@Override
	public void release()
	{
	}
}
