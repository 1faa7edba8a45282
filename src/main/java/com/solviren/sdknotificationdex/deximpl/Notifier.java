package com.solviren.sdknotificationdex.deximpl;

/**
 * An entry of NotificationCenterHelper's notifier list.
 */
class Notifier {
}
