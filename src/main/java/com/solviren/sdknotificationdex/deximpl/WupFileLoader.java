/*
 * Decodes an object from a cloud list file. The 24-byte CloudFileHeader is read and skipped, the
 * rest is decrypted with the XXTEA2 codec and decoded into a UniAttribute, and the value under the
 * given key is read as the class of defaultValue. Failures along the way are logged and give
 * defaultValue instead of an exception.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.Context;

import com.qq.jce.wup.UniAttribute;

import java.io.File;
import java.io.FileInputStream;

public class WupFileLoader {

	public static Object loadWupObjectFromFile(Context context,	String cacheFileDir,
			String cacheFile, String key, Object defaultValue,String encodeName) {
		// A null file name or key returns defaultValue without touching the disk.
		if (cacheFile != null && key != null) {
			LogUtil.d("km_cloud_list", " attempt to loadWupObjectFromFileWithHeader: " + cacheFile);
			UniAttribute uniAttribute = readUniAttribute(context,
					cacheFileDir, cacheFile, encodeName);
			Object obj = defaultValue;
			try {
				obj = uniAttribute.getByClass(key, defaultValue);
			} catch (Exception e) {
				LogUtil.e("km_cloud_list", e);
			}
			// A null from getByClass is also replaced by defaultValue.
			return obj == null ? defaultValue : obj;
		}
		return defaultValue;
	}

	/**
	 * Returns a fresh UniAttribute with nothing decoded when the file is missing or any step
	 * throws.
	 */
	private static UniAttribute readUniAttribute(Context context, String cacheFileDir, String cacheFile, String encodeName) {
		UniAttribute uniAttribute = new UniAttribute();
		File file = getCacheFile(context, cacheFileDir, cacheFile);
		if (file.exists()) {
			FileInputStream in = null;
			try {
				try {
					in = new FileInputStream(file);
					CloudFileHeader header = CloudFileHeader.readHeader(in);
					if (header != null) {
						LogUtil.d("km_cloud_cmd", "filename: " + cacheFile + " time: " + header.time);
					}
					
					// For a local file, available() gives the bytes left after the header, so the
					// whole remaining body is read in one array.
					byte[] b = new byte[in.available()];
					in.read(b);
					// A file that holds only the header leaves an empty body, which is rejected
					// here rather than passed to the codec.
					if (b.length <= 0) {
						throw new IllegalStateException("Can not decoding empty data");
					}
					
					byte[] result = CryptoProvider.getCodec(CodecType.XXTEA2).decrypt(b);
					
					// The charset is set before decode so that it applies to the data. A null or
					// empty name leaves UniAttribute's own setting in place.
					if (encodeName != null && encodeName.length() > 0) {
						uniAttribute.setEncodeName(encodeName);
					}
					uniAttribute.decode(result);
				} finally {
					if (in  != null) {
						in .close();
					}
				}
				
			} catch (Exception e) {
				LogUtil.e(e);
			} 
		}
		return uniAttribute;
	}
	
	/**
	 * Falls back to the app files directory when no directory is given, and creates the directory
	 * if it is absent. The file itself is not created, only its path is returned.
	 */
	public static synchronized File getCacheFile(Context context, String cacheFileDir, String cacheFile) {
		if (cacheFileDir == null || cacheFileDir.equals("")) {
			cacheFileDir = context.getFilesDir().getAbsolutePath();
		}
		
		File dir = new File(cacheFileDir);
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdirs();
		}
		
		File file = new File(cacheFileDir + File.separator + cacheFile);
		return file;
	}
	
}
