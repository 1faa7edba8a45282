/*
 * Plain public fields with zero and null defaults, which the caller fills in before encoding.
 */
package com.solviren.sdknotificationdex.deximpl;

import com.qq.taf.jce.JceStruct;

/**
 * The local copy of one cloud list, as sent to the config server.
 */
public final class CloudListEntry extends JceStruct {
    public int listId = 0;
    public byte[] digest = null;
    public int time = 0;
    public int version = 0;
}
