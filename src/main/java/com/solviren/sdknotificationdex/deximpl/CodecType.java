/*
 * Has a single constant; CryptoProvider.getCodec returns the same codec whatever type it is given.
 */
package com.solviren.sdknotificationdex.deximpl;

/**
 * The ciphers a cloud list body can be encrypted with.
 */
public enum CodecType {
    XXTEA2
}
