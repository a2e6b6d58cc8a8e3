/*
 * Writes S-record text to a file. open creates the output stream and, when a title is given,
 * writes an S0 header line. writeFile and writeFiles read binary input in bufferSize chunks and
 * write one data record per chunk. close appends the S7/S8/S9 terminator carrying the address
 * reached, then flushes and closes. Every call after open shares the one output stream, so open
 * must come first and close last, and all fields are written as uppercase ASCII hex with a
 * one-byte checksum per record.
 */
package com.renbeNia.ecomcommB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SRecordWriter {


    /**
     * Start address for the next record; after writeFile it holds the address just past the last
     * byte written, which the terminator then emits.
     */
    public int address = 0;
    public  String title;
    public  File file;
    public  int bufferSize = DEFAULT_BUFFER_SIZE;
    /**
     * Record type for data lines: S2 and S1 give 3 and 2 address bytes in writeFile, and any other
     * value, S3 included, gives 4.
     */
    public  byte dataType = TYPE_S3;
    /**
     * Terminator type: S9 uses 2 address bytes, S8 uses 3, and any other value uses 4.
     */
    public  byte endType = TYPE_S7;
    private FileOutputStream out;


    public static final int DEFAULT_BUFFER_SIZE = 64;

    public static final byte TYPE_S3 = '3';
    public static final byte TYPE_S2 = '2';
    public static final byte TYPE_S1 = '1';

    public static final byte TYPE_S7 = '7';
    public static final byte TYPE_S8 = '8';
    public static final byte TYPE_S9 = '9';

    /**
     * Returns false only when the stream cannot be created; a null title skips the header, and
     * write errors while writing it propagate as IOException.
     */
    public boolean open(File file, String title) throws IOException {
        this.title = title;

        try {
            out = new FileOutputStream(file);
        }
        catch(FileNotFoundException e) {
            return false;
        }
        catch(SecurityException e) {
            return false;
        }

        // Write header
        if (title != null) {
            out.write(buildHeader());
            out.write('\n');
        }

        return true;
    }

    /**
     * A length mismatch returns false before anything is written; otherwise files are written in
     * order, and the first failure stops the loop with earlier records already in the output.
     */
    public boolean writeFiles(File[] files, int[] addresses) throws IOException {
        if (files.length != addresses.length) {
            return false;
        }
        int length = files.length;
        for (int i = 0; i < length; i++) {
            if (!writeFile(files[i], addresses[i])) {
                return false;
            }
        }
        return true;
    }


    public void close() throws IOException {
        if(out != null)
            try {
                // The finally still flushes and closes the stream when writing the terminator
                // throws.
                writeTerminator();
            }
            finally {
                out.flush();
                out.close();
            }
    }

    public boolean writeFile(File file, int address) throws IOException {
        FileInputStream is = null;

        try {
            is = new FileInputStream(file);

            // bufferSize caps the data bytes per record, and bufferSize plus address bytes plus 1
            // must stay at most 255 or toHexByte throws; the default 64 with S3 gives 69.
            byte[] b = new byte[bufferSize];

            int len = is.read(b);


            int addressSize = 4;
            if(dataType == TYPE_S2)
                addressSize = 3;
            else if(dataType == TYPE_S1)
                addressSize = 2;

            while(len > 0) {
                out.write(recordPrefix());

                // The count covers address, data and checksum bytes: 16 data bytes with S3 give
                // 16+4+1=21, written as "15".
                byte[] countDigits = toHexByte(len + addressSize + 1);
                out.write(countDigits);

                byte[] addressDigits = toHexAddress(address);
                // Keeps only the low-order digits: for S1 and address 0x1000, writing starts at
                // offset 4 of "00001000", giving "1000".
                out.write(addressDigits, 8 - (addressSize * 2), addressSize * 2);

                // The address advances record by record; the field takes the address reached once
                // the file is written, for the terminator.
                address += len;

                int i = -1;
                while(++i < len)
                    out.write(toHexByte(b[i]));

                out.write(checksum( hexToBytes(countDigits), hexToBytes(addressDigits), b, len));

                out.write('\n');

                // Each record holds what one read returned, so a short read yields a shorter
                // record.
                len = is.read(b);
            }
            this.address = address;

        }
        catch(FileNotFoundException e) {
            return false;
        }
        catch(SecurityException e) {
            return false;
        }
        finally {
            if(is != null)
                is.close();
        }
        return true;
    }


    protected void writeHeader() throws IOException {
        out.write(buildHeader());
        out.write('\n');
    }

    /**
     * Called only from close, so the address is the one the last writeFile reached, or the initial
     * value if nothing was written.
     */
    protected void writeTerminator() throws IOException {
        out.write(new byte[] { 'S', endType });

        int addressSize = 4;
        if(endType == TYPE_S9)
            addressSize = 2;
        else if(endType == TYPE_S8)
            addressSize = 3;

        byte[] countDigits = toHexByte(addressSize + 1);
        out.write(countDigits);
        byte[] addressDigits = toHexAddress(address);
        out.write(addressDigits, 8 - (addressSize * 2), addressSize * 2);

        // With S7 and address 0 the count is 05, the sum is 0x05 and the checksum is "FA".
        out.write(checksum( hexToBytes(countDigits), hexToBytes(addressDigits), new byte[0], 0));

        out.write('\n');
    }

    protected byte[] buildHeader() {
        byte[] headerType = {'S', '0'};

        byte[] countDigits = toHexByte(title.length()+2+1); // 2 address bytes plus 1 checksum byte
        byte[] address = {'0', '0', '0', '0'};

        // Convert to hexadecimal
        byte[] titleDigits = new byte[title.length() * 2];
        // Characters above 255 make hexDigit throw, so a title must use single-byte code points.
        for(int i = -1; ++i < title.length(); ) {
            byte[] hex = toHexByte(title.charAt(i));
            titleDigits[i * 2] = hex[0];
            titleDigits[i * 2 + 1] = hex[1];
        }

        // The hex digits are turned back into raw bytes so that the checksum adds byte values, not
        // ASCII codes.
        byte[] checksumDigits = checksum( hexToBytes(countDigits), hexToBytes(address), hexToBytes(titleDigits), titleDigits.length / 2);

        byte[] combined = new byte[headerType.length + countDigits.length + address.length + titleDigits.length + checksumDigits.length];

        // Concatenate all parts
        int offset = 0;
        System.arraycopy(headerType, 0, combined, offset, headerType.length);

        offset += headerType.length;
        System.arraycopy(countDigits, 0, combined, offset, countDigits.length);

        offset += countDigits.length;
        System.arraycopy(address, 0, combined, offset, address.length);

        offset += address.length;
        System.arraycopy(titleDigits, 0, combined, offset, titleDigits.length);

        offset += titleDigits.length;
        System.arraycopy(checksumDigits, 0, combined, offset, checksumDigits.length);

        return combined;
    }

    /**
     * Expects an even number of ASCII hex digits; "15" becomes the byte 0x15.
     */
    protected byte[] hexToBytes(byte[] hexBytes) {
        byte[] bytes = new byte[hexBytes.length/2];

        for (int i = 0; i < hexBytes.length; i += 2) {
            bytes[i/2] = (byte) Integer.parseInt(new String(hexBytes, i, 2), 16);
        }

        return  bytes;
    }


    /**
     * Adds the bytes as unsigned values and keeps the low byte of the ones' complement; only the
     * first dataLength data bytes count. Count 0x05 and address bytes 00 00 10 00 sum to 0x15,
     * giving 0xEA, written "EA".
     */
    protected byte[] checksum( byte[] count, byte[] address, byte[] data, int dataLength) {
        byte[] digits = new byte[2];

        int sum = 0;



        for(int i = count.length; --i >= 0; ) {
            sum += count[i] & 0xFF;
        }

        for(int i = address.length; --i >= 0; ) {
            sum += address[i] & 0xFF;
        }

        for(int i = dataLength; --i >= 0; ) {
            sum += data[i] & 0xFF;
        }



        int complement = ~sum & 0xFF;

        // Fills the digits right to left, so the high nibble lands in the first position.
        for(int i = 2; --i >= 0; ) {

            digits[i] = hexDigit(complement % 16);

            complement /= 16;

        }

        return digits;

    }



    /**
     * Produces eight digits, most significant first; a negative value makes the remainder
     * negative, and hexDigit then throws.
     */
    protected byte[] toHexAddress(int value) {
        byte[] hex = new byte[8];
        for(int i = 8; --i >= 0; ) {
            int s =  value % 16;
            value /= 16;
            hex[i] = hexDigit(s);
        }
        return hex;
    }


    /**
     * The prefix is built from dataType on the first call and reused, so setting dataType later
     * does not change it.
     */
    protected byte[] recordPrefix() {
        if(cachedPrefix == null)
            cachedPrefix = new byte[] {'S', dataType };

        return cachedPrefix;
    }

    private byte[] cachedPrefix;

    /**
     * 21 becomes "15" and -1 becomes "FF".
     */
    public byte[] toHexByte(int value) {
        byte[] hex = new byte[2];

            // Maps a signed byte to 0..255; values outside -256..255 throw from hexDigit.
            if(value < 0) {
                value += 256;
            }

            int s =  value % 16;

            value /= 16;
            hex[0] = hexDigit(value);
            hex[1] = hexDigit(s);

        return hex;
    }

    /**
     * Returns the uppercase ASCII digit for 0 to 15, and 0 still works because its key '0' is
     * non-zero; any other value throws.
     */
    private byte hexDigit(int value) {
        int symbolKey = 0;

        switch(value) {
            case 10: symbolKey = 'A'; break;
            case 11: symbolKey = 'B'; break;
            case 12: symbolKey = 'C'; break;
            case 13: symbolKey = 'D'; break;
            case 14: symbolKey = 'E'; break;
            case 15: symbolKey = 'F'; break;
            case 0: symbolKey = '0'; break;
            case 1: symbolKey = '1'; break;
            case 2: symbolKey = '2'; break;
            case 3: symbolKey = '3'; break;
            case 4: symbolKey = '4'; break;
            case 5: symbolKey = '5'; break;
            case 6: symbolKey = '6'; break;
            case 7: symbolKey = '7'; break;
            case 8: symbolKey = '8'; break;
            case 9: symbolKey = '9'; break;
        }

        if(symbolKey != 0) {
            return (byte)symbolKey;
        }


        throw new RuntimeException("Error in byte, value = " +value);
    }



}
