/*
 * Parses the fixed 24-byte header at the start of a cloud list file, which is a 4-byte version,
 * then a 4-byte time, then a 16-byte digest. Both ints are converted by ByteUtil.bytesToInt.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CloudFileHeader {
	public byte[] digest;
	// wupdata 列表更新时间
	public int time;
	// 列表版本
	public int version;
	
	/**
	 * Returns null when the file is null or missing, or when opening or reading throws. The stream
	 * is closed in finally, and the exception is logged.
	 */
	public static CloudFileHeader readFromFile(Context c, File file) {
		CloudFileHeader header = null;
		if (file != null && file.exists()) {
			FileInputStream in = null;
			try {
				try {
					in = new FileInputStream(file);
					header = readHeader(in);
				}finally {
					if (in  != null) {
						in.close();
					}
				}
			} catch (Exception e) {
				LogUtil.e(e);
			}
			
		}
		return header;

	}
	

	/**
	 * Never returns null: an IOException is logged, and the partly filled header is still
	 * returned.
	 */
	public static CloudFileHeader readHeader(InputStream in) {
		CloudFileHeader header = new CloudFileHeader();
		try {

			byte version[] = new byte[4];
			// The count returned by read is not checked, so on a short file the unread bytes of
			// each array stay zero.
			in.read(version);
			header.version = ByteUtil.bytesToInt(version);
			byte time[] = new byte[4];
			in.read(time);
			header.time = ByteUtil.bytesToInt(time);
			byte digest[] = new byte[16];
			in.read(digest);
			header.digest = digest;
		} catch (IOException e) {
			LogUtil.e(e);
		}
		return header;
	}

}
