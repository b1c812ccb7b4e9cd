// Stand-in for a media player's extractor input, under the name the code uses: bytes that can be peeked without
// being consumed, and read.
package A0;

public final class u_2
{
	private final byte[] data;
	private int position;

	public u_2(byte[] data)
	{
		this.data = data;
	}

	/** Copies up to length bytes from the read position, without consuming them; returns how many. */
	public int peek(byte[] target, int length)
	{
		int count = Math.min(length, data.length - position);
		System.arraycopy(data, position, target, 0, count);
		return count;
	}

	/** Reads up to length bytes; returns how many, or -1 at the end. */
	public int read(byte[] target, int offset, int length)
	{
		if (position == data.length)
		{
			return -1;
		}
		int count = Math.min(length, data.length - position);
		System.arraycopy(data, position, target, offset, count);
		position += count;
		return count;
	}
}
