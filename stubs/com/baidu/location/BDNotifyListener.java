// Stand-in for the Baidu location SDK (com.baidu.location): the position reminder; the app never registers one, so it never fires.
package com.baidu.location;

public class BDNotifyListener {

	public void SetNotifyLocation(double latitude, double longitude, float radius, String coorType) {
	}

	public void onNotify(BDLocation location, float distance) {
	}
}
