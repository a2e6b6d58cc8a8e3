/*
 * Tests SRecordWriter's output: how records split for a given buffer size, the start address of
 * each file, the checksum and count byte of every line, and failures that leave the file empty.
 */
package com.renbeNia.ecomcommB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SRecordWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    File fileOf(int size) throws Exception {
        File f = folder.newFile();
        byte[] b = new byte[size];
        // Byte i is i*7 cut to eight bits, so each file has known, varied content.
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 7);
        Files.write(f.toPath(), b);
        return f;
    }

    @Test
    public void headerDataRecordsAndTerminatorWithRightChecksums() throws Exception {
        File out = folder.newFile("out.srec");
        SRecordWriter writer = new SRecordWriter();
        writer.bufferSize = 16;
        assertTrue(writer.open(out, "hdr"));
        // With 16-byte records, 59 bytes at 0x1000 split 16+16+16+11 over records at 0x1000,
        // 0x1010, 0x1020 and 0x1030, and 3 bytes at 0x2000 take one record; with the header and
        // the terminator that makes seven lines.
        assertTrue(writer.writeFiles(new File[] { fileOf(59), fileOf(3) }, new int[] { 0x1000, 0x2000 }));
        writer.close();
        List<String> lines = Files.readAllLines(out.toPath());
        assertEquals(7, lines.size());
        assertEquals("S0060000686472BB", lines.get(0));
        assertTrue(lines.get(1).startsWith("S31500001000"));
        assertTrue(lines.get(2).startsWith("S31500001010"));
        // Count 0x10 is 4 address bytes, 11 data bytes and 1 checksum byte; the full records carry
        // 0x15, that is 4+16+1.
        assertTrue(lines.get(4).startsWith("S31000001030"));
        assertTrue(lines.get(5).startsWith("S30800002000"));
        // The terminator carries 0x2003, the address just past the three bytes written at 0x2000.
        assertEquals("S70500002003D7", lines.get(6));
        for (String line : lines) {
            int sum = 0;
            // Sums every byte after the type, checksum included; the sum must end in 0xFF, and the
            // count byte must equal the bytes after it, half the line length less the type and the
            // count.
            for (int i = 2; i < line.length(); i += 2) sum += Integer.parseInt(line.substring(i, i + 2), 16);
            assertEquals(line, 0xFF, sum & 0xFF);
            assertEquals(line, Integer.parseInt(line.substring(2, 4), 16), line.length() / 2 - 2);
        }
    }

    @Test
    public void missingInputOrUnequalLengthsFail() throws Exception {
        File out = folder.newFile("out.srec");
        SRecordWriter writer = new SRecordWriter();
        assertTrue(writer.open(out, null));
        // One file with two addresses is refused, and so is a missing file; the output is still
        // empty before close.
        assertFalse(writer.writeFiles(new File[] { fileOf(3) }, new int[] { 0, 16 }));
        assertFalse(writer.writeFile(new File(folder.getRoot(), "missing"), 0));
        assertEquals(0, out.length());
        writer.close();
    }
}
