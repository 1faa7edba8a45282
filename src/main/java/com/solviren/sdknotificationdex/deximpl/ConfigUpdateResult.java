/*
 * items starts null and holds untyped entries, so a reader must null-check it and cast each
 * element.
 */
package com.solviren.sdknotificationdex.deximpl;

import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * The config server's answer: one JceDataStruct per updated list (resultCode = list id, name =
 * download url, dataLength = list time).
 */
public final class ConfigUpdateResult extends JceStruct {
    public ArrayList items = null;
}
