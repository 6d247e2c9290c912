// Stand-in for the Baidu location SDK (com.baidu.location): instead of Baidu's positioning service it hands the
// listeners the last known location of Android's LocationManager (GPS, else network), with the address from
// Android's Geocoder when there is one (else an empty one: the app posts it as a form value, which must not be null); after start()
// and again every scan span (when it is at least 1000 ms), until stop().
// Coordinates are passed on as the LocationManager has them, whatever coordinate type was asked for.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private Context mContext;
	private LocationClientOption mOption = new LocationClientOption();
	private List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable mDingwei = new Runnable() {
		@Override
		public void run() {
			BDLocation location = getLocation();
			if (location != null) {
				for (BDLocationListener listener : mListeners) {
					listener.onReceiveLocation(location);
				}
			}
			if (mOption.mScanSpan >= 1000) {
				mHandler.postDelayed(this, mOption.mScanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		mContext = context;
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void start() {
		mHandler.post(mDingwei);
	}

	public void stop() {
		mHandler.removeCallbacks(mDingwei);
	}

	private BDLocation getLocation() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location weizhi = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (weizhi == null) {
			weizhi = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (weizhi == null) {
			return null;
		}
		String dizhi = "";
		if (mOption.mIsNeedAddress && Geocoder.isPresent()) {
			try {
				List<Address> list = new Geocoder(mContext).getFromLocation(weizhi.getLatitude(), weizhi.getLongitude(), 1);
				if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) {
					dizhi = list.get(0).getAddressLine(0);
				}
			} catch (IOException e) {
			}
		}
		return new BDLocation(weizhi.getLatitude(), weizhi.getLongitude(), dizhi);
	}
}
