/*
 * Plain data holder of public fields with defaults, extending the imported struct base; its single
 * method returns resultCode.
 */
package com.solviren.sdknotificationdex.deximpl;

import com.qq.taf.jce.JceStruct;

public final class JceDataStruct extends JceStruct implements Cloneable
{
	public int resultCode = 0;

	public byte[] data = null;

	public int dataLength = 0;
	
	public String name = "";
	
	public boolean flag = false;
	
	public byte[] extra = null;
	
	public byte[] payload = null;
	
	public int offset = 0;
	
	public int count = 0;
	
	public long timestamp = 0L;
	
	public int index = 0;
	
	public int getResultCode()
	{
		return resultCode;
	}
}
