/*
 * A JCE struct with nothing to read or write, used as a typed cloud list value.
 */
package com.solviren.sdknotificationdex.deximpl;

import com.qq.taf.jce.JceStruct;

/**
 * An empty JceStruct with no fields of its own.
 */
final public class CloudListConfig extends JceStruct {

    public CloudListConfig() {
    }
}
