/*
 * Contract for a source of the installed-package list, queried with an int argument.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.util.List;

public interface PackageProvider {
    List getInstalledPackages(int i);
}
