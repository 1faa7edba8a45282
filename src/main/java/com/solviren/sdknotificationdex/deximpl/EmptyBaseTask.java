/*
 * A BaseConfig subclass that adds no members of its own.
 */
package com.solviren.sdknotificationdex.deximpl;

public class EmptyBaseTask extends BaseConfig {
}
