package com.solviren.sdknotificationdex.deximpl;

import com.qq.taf.jce.JceStruct;

/**
 * An empty JceStruct with no fields of its own.
 */
final public class JceRecord extends JceStruct {

    public JceRecord() {
    }
}
