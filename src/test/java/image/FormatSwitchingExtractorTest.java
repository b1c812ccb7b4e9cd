/*
 * Tests FormatSwitchingExtractor in three constructor configurations, each paired with one
 * signature-led file and its MIME type. readAll attaches a fresh output and calls h until it
 * returns something other than 0. The output's mimeType, tracksEnded flag and samples are then
 * checked, also after a(0, 0) and after release.
 */
package image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import A0.u_2;
import A0.v_2;
import A0.x_2;

import java.io.IOException;

import org.junit.Test;

public class FormatSwitchingExtractorTest
{
	private static final byte[] BMP = file(0x42, 0x4D);
	private static final byte[] PNG = file(0x89, 0x50);
	private static final byte[] JPEG = file(0xFF, 0xD8);

	/** A file of 5000 bytes, more than one read takes, that starts with this signature. */
	private static byte[] file(int first, int second)
	{
		byte[] data = new byte[5000];
		for (int i = 0; i < data.length; i++)
		{
			// Filling by position makes each byte depend on its index, so a truncated, shifted or
			// reordered sample would fail assertArrayEquals.
			data[i] = (byte)(i * 7 + first);
		}
		// The loop already gives byte 0 the first signature byte, but byte 1 would be 7 + first,
		// so both bytes are written here.
		data[0] = (byte)first;
		data[1] = (byte)second;
		return data;
	}

	private static v_2 readAll(FormatSwitchingExtractor extractor, byte[] data) throws IOException
	{
		v_2 output = new v_2();
		extractor.l(output);
		u_2 input = new u_2(data);
		while (extractor.h(input, new x_2()) == 0)
		{
		}
		return output;
	}

	@Test
	public void eachKindSniffsAndReadsItsOwnFormat() throws IOException
	{
		FormatSwitchingExtractor[] extractors = {
				new FormatSwitchingExtractor(0, (byte)0), new FormatSwitchingExtractor(1, (byte)0), new FormatSwitchingExtractor(1)};
		byte[][] files = {BMP, PNG, JPEG};
		String[] types = {"image/bmp", "image/png", "image/jpeg"};
		for (int kind = 0; kind < 3; kind++)
		{
			FormatSwitchingExtractor extractor = extractors[kind];
			assertTrue(extractor.e(new u_2(files[kind])));
			// (kind + 1) % 3 picks another kind's file, wrapping from 2 to 0, so each
			// configuration must answer false on a foreign signature.
			assertFalse(extractor.e(new u_2(files[(kind + 1) % 3])));
			v_2 output = readAll(extractor, files[kind]);
			assertEquals(types[kind], output.mimeType);
			assertTrue(output.tracksEnded);
			assertEquals(1, output.samples.size());
			assertArrayEquals(files[kind], output.samples.get(0));

			// After a(0, 0) the same extractor is expected to read the whole file again into one
			// identical sample.
			extractor.a(0, 0);
			assertArrayEquals(files[kind], readAll(extractor, files[kind]).samples.get(0));
		}
	}

	@Test
	public void onlyKindTwoForwardsRelease() throws IOException
	{
		FormatSwitchingExtractor png = new FormatSwitchingExtractor(1, (byte)0);
		png.release();
		assertEquals(1, readAll(png, PNG).samples.size());

		FormatSwitchingExtractor jpeg = new FormatSwitchingExtractor(1);
		jpeg.release();
		// After release the third configuration throws on a later read, while the PNG one above
		// still produces its sample.
		assertThrows(IllegalStateException.class, () -> readAll(jpeg, JPEG));
	}

	@Test
	public void kindTwoWithoutFlagRecognisesJpegButYieldsNoSample() throws IOException
	{
		FormatSwitchingExtractor extractor = new FormatSwitchingExtractor(0);
		assertTrue(extractor.e(new u_2(JPEG)));
		assertFalse(extractor.e(new u_2(PNG)));
		v_2 output = readAll(extractor, JPEG);
		assertTrue(output.tracksEnded);
		assertTrue(output.samples.isEmpty());
	}
}
