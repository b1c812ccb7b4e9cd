// Stand-in for a media player's single-image extractor, under the name the code uses: a file whose first bytes
// are the signature is one image track, and the whole file is its one sample.
package A0;

import java.io.ByteArrayOutputStream;

public final class J_2 implements t_2
{
	private final String mimeType;
	private final int signature;
	private final int signatureLength;
	private v_2 output;
	private ByteArrayOutputStream sample = new ByteArrayOutputStream();

	public J_2(String mimeType, int signature, int signatureLength)
	{
		this.mimeType = mimeType;
		this.signature = signature;
		this.signatureLength = signatureLength;
	}

	@Override
	public void a(long position, long timeUs)
	{
		sample.reset();
	}

	@Override
	public boolean e(u_2 input)
	{
		byte[] head = new byte[signatureLength];
		if (input.peek(head, signatureLength) < signatureLength)
		{
			return false;
		}
		int value = 0;
		for (byte b : head)
		{
			value = (value << 8) | (b & 0xFF);
		}
		return value == signature;
	}

	@Override
	public int h(u_2 input, x_2 positionHolder)
	{
		if (sample == null)
		{
			throw new IllegalStateException("released");
		}
		byte[] buffer = new byte[4096];
		int count = input.read(buffer, 0, buffer.length);
		if (count > 0)
		{
			sample.write(buffer, 0, count);
			return 0;
		}
		output.sample(sample.toByteArray());
		sample.reset();
		return -1;
	}

	@Override
	public void l(v_2 output)
	{
		this.output = output;
		output.track(mimeType);
		output.endTracks();
	}

	@Override
	public void release()
	{
		sample = null;
	}
}
