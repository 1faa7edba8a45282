/*
 * Reads the first four bytes of an array as one int, e.g. {0, 0, 1, 2} gives 258; a shorter array
 * throws.
 */
package com.solviren.sdknotificationdex.deximpl;

public class ByteUtil {

    /**
     * Four bytes, big-endian, to an int.
     */
    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }
}
