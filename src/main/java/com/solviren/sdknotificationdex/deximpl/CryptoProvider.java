/*
 * Turns a cloud list body back into plain bytes. toInts packs the bytes into little-endian words,
 * xxteaDecrypt undoes the rounds in place under the 16-byte key, and toBytes unpacks the words
 * again. The body must be at least 8 bytes long and a multiple of 4, and the output keeps its
 * length, padding included.
 */
package com.solviren.sdknotificationdex.deximpl;

/**
 * Ciphers of the cloud list file format. XXTEA2 is XXTEA (corrected block TEA) over little-endian
 * 32-bit words under the project's key.
 */
public class CryptoProvider {

    static final byte[] KEY = {0x22, 0x73, 0x03, 0x21, 0x45, 0x0E, 0x4F, 0x24, 0x23, 0x29, 0x0E, 0x14, 0x0C, 0x2C, 0x61, 0x75};

    private static final int DELTA = 0x9E3779B9;

    public interface Codec {
        byte[] decrypt(byte[] data);
    }

    public static Codec getCodec(CodecType type) {
        return new Codec() {
            @Override
            public byte[] decrypt(byte[] data) {
                return toBytes(xxteaDecrypt(toInts(data), toInts(KEY)));
            }
        };
    }

    static int[] toInts(byte[] data) {
        if (data.length < 8 || data.length % 4 != 0) {
            throw new IllegalArgumentException("bad data length: " + data.length);
        }
        int[] words = new int[data.length / 4];
        for (int i = 0; i < data.length; i++) {
            // Byte i lands in word i/4 at bit offset 8*(i%4), so bytes 01 02 03 04 give the word
            // 0x04030201.
            words[i >>> 2] |= (data[i] & 0xFF) << ((i & 3) << 3);
        }
        return words;
    }

    static byte[] toBytes(int[] words) {
        byte[] data = new byte[words.length * 4];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (words[i >>> 2] >>> ((i & 3) << 3));
        }
        return data;
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] xxteaDecrypt(int[] v, int[] k) {
        int n = v.length - 1;
        // Fewer words get more rounds: 2 words take 6 + 52/2 = 32 rounds, and 14 words take 6 + 3
        // = 9.
        int rounds = 6 + 52 / (n + 1);
        // Starts at the sum the encryptor reached after its last round and subtracts DELTA once
        // per round. Int overflow wraps exactly as it did while encrypting.
        int sum = rounds * DELTA;
        int y = v[0];
        int z;
        while (rounds-- > 0) {
            int e = (sum >>> 2) & 3;
            int p;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        return v;
    }
}
