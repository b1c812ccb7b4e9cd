// Stand-in for a media player's position holder, under the name the code uses: where an extractor asks the next
// read to start.
package A0;

public final class x_2
{
	public long position;
}
