/*
 * An empty Serializable base, so subclasses can be written with object streams.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.io.Serializable;

public class BaseSerializable implements Serializable {
}
