// Stand-in for the Baidu location SDK (com.baidu.location): the options of LocationClient; only the scan span and the address switch have an effect here.
package com.baidu.location;

public class LocationClientOption {
	int mScanSpan;
	boolean mIsNeedAddress;

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		mIsNeedAddress = isNeedAddress;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setLocationNotify(boolean locationNotify) {
	}

	public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
	}

	public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
	}

	public void SetIgnoreCacheException(boolean ignoreCacheException) {
	}

	public void setEnableSimulateGps(boolean enableSimulateGps) {
	}
}
