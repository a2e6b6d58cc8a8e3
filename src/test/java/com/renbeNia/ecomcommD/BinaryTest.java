/*
 * Tests the byte-order helpers by writing values into one shared 8-byte buffer and reading them
 * back. It then tests the chunk writer and file helpers in a temporary folder, and the date stamp
 * format. The boolean order flag selects big-endian when true, as the first check shows with bytes
 * 0x11 to 0x44 in order.
 */
package com.renbeNia.ecomcommD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Byte orders, byte files and date stamps.
 */
public class BinaryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void valuesWrittenAndReadBackInBothByteOrders() {
		byte[] b = new byte[8];
		Endian.writeInt(b, 0, true, 0x11223344);
		assertArrayEquals(new byte[] { 0x11, 0x22, 0x33, 0x44 }, new byte[] { b[0], b[1], b[2], b[3] });
		// With false the low byte 0x44 comes first, and LittleEndianReader reads the same four
		// bytes back as the same int.
		Endian.writeInt(b, 0, false, 0x11223344);
		assertEquals(0x44, b[0]);
		assertEquals(0x11223344, Endian.readInt(b, 0, false));
		assertEquals(0x11223344, new LittleEndianReader(b).readInt());
		boolean[] orders = { true, false };
		for (int i = 0; i < 2; i++) {
			Endian.writeLong(b, 0, orders[i], -2L);
			assertEquals(-2L, Endian.readLong(b, 0, orders[i]));
			Endian.writeDouble(b, 0, orders[i], 1.5);
			assertEquals(1.5, Endian.readDouble(b, 0, orders[i]), 0);
			Endian.writeShort(b, 0, orders[i], (short) -3);
			assertEquals(-3, Endian.readShort(b, 0, orders[i]));
			// The argument orders differ: writeLongOfLength takes the order before the value and
			// length, readLongOfLength the length before the order; three bytes hold 0x010203
			// exactly.
			Endian.writeLongOfLength(b, 0, orders[i], 0x010203L, 3);
			assertEquals(0x010203L, Endian.readLongOfLength(b, 0, 3, orders[i]));
		}
		// Two chars take 8 bytes here, and é comes back unchanged.
		assertEquals(8, Endian.writeCharArray(b, 0, true, "zé".toCharArray()));
		assertArrayEquals("zé".toCharArray(), Endian.readCharArray(b, 0, true));
		assertEquals(0x0807060504030201L, Endian.reverseBytes(0x0102030405060708L));
		// The reader moves forward as it reads: 0x34 and 0x12 give 0x1234, then 0xff, 1 and 2 give
		// 0x0201ff with 0xff kept unsigned; readUnsignedByteAt reads index 1 directly.
		LittleEndianReader reader = new LittleEndianReader(new byte[] { 0x34, 0x12, (byte) 0xff, 1, 2, 3 });
		assertEquals(0x1234, reader.readUnsignedShort());
		assertEquals(0x0201ff, reader.readUnsignedMedium());
		assertEquals(0x12, reader.readUnsignedByteAt(1));
	}

	@Test
	public void chunksAreSavedInOrder() throws Exception {
		ChunkedByteWriter writer = new ChunkedByteWriter(2, 2);
		// Chunk 1 gets 2 and 3 from the short, low byte first as the saved bytes show, then 4.
		// Chunk 0 reserves one byte, writes 1 after it, then fills the reserved place with 0.
		// Saving joins the chunks in index order, giving 0 to 4.
		writer.selectChunk(1);
		writer.writeShort(0x0302);
		writer.writeByte(4);
		writer.selectChunk(0);
		int at = writer.reserve(1);
		writer.writeByte(1);
		writer.putByte(at, 0);
		String file = new File(folder.getRoot(), "chunks.bin").getPath();
		assertTrue(writer.saveToFile(file));
		assertArrayEquals(new byte[] { 0, 1, 2, 3, 4 }, FileUtils.readFileBytes(file));
		assertTrue(FileUtils.writeFileChunks(new byte[][] { { 7 }, { 8, 9 } }, file));
		assertArrayEquals(new byte[] { 7, 8, 9 }, FileUtils.readFileBytes(file));
	}

	@Test
	public void fileThatCannotBeReadGivesNull() {
		assertNull(FileUtils.readFileBytes(new File(folder.getRoot(), "missing").getPath()));
	}

	@Test
	public void missingFileIsResolvedBesideABareBackupFileName() {
		// The missing file is expected at its absolute path under the working directory, where the
		// bare backup name also lies.
		assertEquals(new File("missing").getAbsolutePath(), FileUtils.resolveFilePath("missing", "pom.xml"));
	}

	@Test
	public void dateStampIsYearMonthDayHourMinute() {
		Calendar cal = Calendar.getInstance();
		cal.set(2024, Calendar.MARCH, 5, 9, 7);
		// The month shows 1-based, 03 for MARCH, and seconds are left out, so the seconds that
		// Calendar.getInstance kept make no difference.
		assertEquals("20240305-0907", DateStamp.formatTimestamp(cal.getTime()));
	}
}
