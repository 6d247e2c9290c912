// Stand-in for the Baidu location SDK (com.baidu.location): a position found by LocationClient.
package com.baidu.location;

public class BDLocation {
	private double mLatitude;
	private double mLongitude;
	private String mAddrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		mLatitude = latitude;
		mLongitude = longitude;
		mAddrStr = addrStr;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getAddrStr() {
		return mAddrStr;
	}
}
