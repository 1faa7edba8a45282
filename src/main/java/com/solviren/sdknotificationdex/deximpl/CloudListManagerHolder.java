/*
 * Holds the single CloudListManager, which is built when this holder class is first loaded.
 */
package com.solviren.sdknotificationdex.deximpl;

class CloudListManagerHolder {
	static final CloudListManager instance = new CloudListManager();
}
