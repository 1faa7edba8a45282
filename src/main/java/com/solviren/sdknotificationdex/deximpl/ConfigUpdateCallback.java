/*
 * Collects the config-update answer for CloudListManager.requestConfigUpdate. A result with code 0
 * that is not null is added to the shared list, and the latch is released in every case so the
 * waiting thread resumes.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import com.qq.taf.jce.JceStruct;

import lanlalin.module.network.shark.request.IConfigCallback;

class ConfigUpdateCallback implements IConfigCallback {

	final CloudListManager owner;
	final List resultList;
	final CountDownLatch latch;
	ConfigUpdateCallback(CloudListManager owner, List resultList,
			CountDownLatch latch) {
		super();
		this.owner = owner;
		this.resultList = resultList;
		this.latch = latch;
	}

	@Override
	public void onFinish(int retCode, JceStruct result) {
		if (retCode == 0 && result != null) {
			resultList.add(result);
		}
		latch.countDown();
	}

}
