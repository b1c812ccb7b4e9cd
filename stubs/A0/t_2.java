// Stand-in for a media player's extractor interface, under the name the code uses: it reads a container from an
// input and hands tracks and samples to an output.
package A0;

import java.io.IOException;

public interface t_2
{
	/** Seeks: the next read starts at position. */
	void a(long position, long timeUs);

	/** Sniffs: whether the input starts as this format does. */
	boolean e(u_2 input);

	/** Reads: 0 to go on, -1 at the end of the input. */
	int h(u_2 input, x_2 positionHolder) throws IOException;

	/** Inits with the output that receives tracks and samples. */
	void l(v_2 output);

	void release();
}
