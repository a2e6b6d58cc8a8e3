package com.renbeNia.ecomcommD;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	public static byte[] readFileBytes(String filename) {

		byte fileArray[] = null;

		DataInputStream fileDataInput = null;

		try {
			fileDataInput = new DataInputStream(new FileInputStream(filename));

			// available() is used as the file size, which is assumed to be the whole file for a
			// FileInputStream.
			int fileSize = fileDataInput.available();
			fileArray = new byte[fileSize];
			fileDataInput.readFully(fileArray);

		} catch (EOFException eof) {
			//do nothing
		} catch (IOException e) {
			//means there was an error reading; thats alright
			return null;
		} finally {
			// Returns null on any IOException other than EOF; on EOFException the partly filled
			// array is returned.
			if (fileDataInput != null) {
				try {
					fileDataInput.close();

				} catch (IOException e) {
				}
			}
		}

		return fileArray;
	}
	
	/**
	 * Returns an absolute path for filename if it exists; otherwise it resolves filename against
	 * backupPath, or against the parent of backupPath when that is a file. The resolved file
	 * itself is not checked for existence.
	 */
	public static String resolveFilePath(String filename, String backupPath) {
		String fileToRead;
		File file = new File(filename);
		if (file.exists()) {
			fileToRead = file.getAbsolutePath();
		} else if (backupPath == null) {
			// file not found
			return null;
		} else {
			// locate the file from a relative path
			String backup = backupPath;
			file = new File(backup);
			if (file.exists()) {
				if (file.isDirectory()) {
					// assume to be a folder
				} else {
					// assume it is file; then go to the parent folder
					backup = file.getAbsoluteFile().getParent();
				}
			} else {
				return null;
			}
			// merge the folder path with the filename
			backup += File.separator + filename;
			// locate the file on the path
			file = new File(backup);
			fileToRead = file.getAbsolutePath();
		}
		return fileToRead;
	}//resolveFilePath

	public static boolean writeFile(byte[] bytes, String filename) {
		return writeFileRange(bytes, 0, bytes.length, filename);
	}//writeFile

	public static boolean writeFileRange(byte[] bytes, int offset, int length, String filename) {
		FileOutputStream out = null;
		try {
			// Creating the stream truncates any existing file.
			out = new FileOutputStream(filename);
			out.write(bytes, offset, length);
			// Closing inside the try lets a close failure return false; out is set to null so the
			// finally block doesn't close it a second time.
			out.close();
			out = null;
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					return false;
				}
			}
		}
		return true;
	}//writeFileRange
	
	public static boolean writeFileChunks(byte[][] chunks, String filename) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filename);
			for (byte[] chunk : chunks) {
				out.write(chunk, 0, chunk.length);
			}
			out.close();
			out = null;
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					return false;
				}
			}
		}
		return true;
	}//writeFileChunks

	/**
	 * Reads all bytes from an input stream until the end (e.g. reach a -1 read from the stream)
	 * then returns a byte array.
	 * 
	 * @param in
	 * @return byte array with contents of stream
	 * @throws IOException
	 */
	public static byte[] readAll(InputStream in) throws IOException {
		// Reads in 64 KiB blocks, and each block copies everything gathered so far, so the total
		// cost grows quadratically with the stream size.
		int len = 0x10000;
		byte[] buff = new byte[len];

		byte[] bytes = new byte[0];
		int bytesRead;
		while ((bytesRead = in.read(buff, 0, len)) != -1) {

			// grow the result by the bytes just read
			byte[] currentBytes = new byte[bytes.length + bytesRead];

			System.arraycopy(bytes, 0, currentBytes, 0, bytes.length);
			System.arraycopy(buff, 0, currentBytes, bytes.length, bytesRead);

			bytes = currentBytes;
		}

		return bytes;
	}//readAll

}//FileUtils
