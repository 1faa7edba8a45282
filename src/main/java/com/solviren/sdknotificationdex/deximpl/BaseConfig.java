package com.solviren.sdknotificationdex.deximpl;

/**
 * Base of the tasks that ActionTaskRegistry starts on a broadcast.
 */
public class BaseConfig extends AbstractTask {
}
