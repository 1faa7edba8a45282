package com.solviren.sdknotificationdex.deximpl;

/**
 * ErrorLogger under the name the tiles and SafePackageManager use.
 */
public class Logger extends ErrorLogger {
}
