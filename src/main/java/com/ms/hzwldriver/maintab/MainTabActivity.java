/*
 * Runs the driver's main screen. Four tab buttons switch among four fragments built from the user
 * record passed in the launch intent; only the publish and train fragments are added at first, and
 * the others are added when their tab is first chosen. It also starts a Baidu location client that
 * uploads each fix to the server with the user's id and token. It asks the server for update
 * information and may show an update dialog. It listens for push broadcasts that refresh the train
 * list or the stored review status, and the user record read in initView is shared by the
 * fragments, the location callback and these requests.
 */
package com.ms.hzwldriver.maintab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.BaseFragment;
import com.ms.hzwldriver.HZLLApplication;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.always.AlwaysFragment;
import com.ms.hzwldriver.bean.ShareUpdateBean;
import com.ms.hzwldriver.bean.UserInfoItem;
import com.ms.hzwldriver.me.MeFragment;
import com.ms.hzwldriver.publish.PublishFragment;
import com.ms.hzwldriver.push.EventReflashMe;
import com.ms.hzwldriver.train.TrainFragment;
import com.ms.hzwldriver.update.UpdateUtil;
import com.ms.hzwldriver.util.CloseMe;
import com.ms.hzwldriver.util.FastJsonParser;
import com.ms.hzwldriver.util.SharePerfrence;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class MainTabActivity extends BaseActivity {
	/**
	 * Position, in both mTabs and fragments, of the tab just clicked.
	 */
	private int index;
	/**
	 * Position of the fragment now shown; onTabClicked hides this one before showing the new one,
	 * and a "02" launch sets it to 1.
	 */
	private int currentTabIndex;

	private Button[] mTabs;
	private Fragment[] fragments;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always shows it.
     */
    private long firstTime = 0;
    //fragment
    BaseFragment mPuFragment;
    BaseFragment mAlwaysFragment;
    BaseFragment mTrainFragment;
    BaseFragment mMeFragment;
    public static final String MESSAGE_RECEIVED_ACTION = "com.push.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "nitification";
    private MessageReceiver mMessageReceiver;
    /**
     * Static so other code can check whether this screen is in front; set true in onResume and
     * false in onPause.
     */
    public static boolean isForeground = false;
    private LocationNotifyListener mLocationNotifyListener;
    private void initActivityView() {
		// Button positions match the fragments array built in initView: 0 publish, 1 train, 2
		// always, 3 me.
		mTabs = new Button[4];
		mTabs[0] = (Button) findViewById(R.id.btn_conversation);
		mTabs[1] = (Button) findViewById(R.id.btn_jiaoyi_list);
		mTabs[2] = (Button) findViewById(R.id.btn_setting);
		mTabs[3] = (Button) findViewById(R.id.btn_me);
		// 把第一个tab设为选中状态
		mTabs[0].setSelected(true);
	}
	// 当按钮被点击时响应此函数
	 
	public void onTabClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_conversation:
			index = 0;
			break;
		case R.id.btn_jiaoyi_list:
			index = 1;
			break;
		case R.id.btn_setting:
			index = 2;
			break;
		case R.id.btn_me:
			index = 3;
			break;
		}
		// Fragments are hidden rather than removed, so each keeps its state; one not yet added,
		// such as always or me on first visit, is added here before it is shown.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		// Selection state is updated even when the current tab is clicked again, which leaves it
		// selected.
		mTabs[currentTabIndex].setSelected(false);
		// 把当前tab设为选中状态
		mTabs[index].setSelected(true);
		currentTabIndex = index;
	}

	private void refreshUI() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	protected void setView() {
		setContentView(R.layout.activity_main);
		 // Options are set and the listener registered before start, so the first fix already uses
		 // these options and reaches MyLocationListener.
		 mLocationClient = new LocationClient(getApplicationContext());
		 mLocationNotifyListener=new LocationNotifyListener();
		 initLocation();
        mLocationClient.registerLocationListener(myListener);
        
        mLocationClient.start();
	}
	
	UserInfoItem mUserInfoItem;
	@Override
	protected void initView() {
		initActivityView();
		// The launching intent must carry the "userinfo" extra; the tab fragments, the update URL
		// and every location upload read this record.
		mUserInfoItem = (UserInfoItem)getIntent().getExtras() .getSerializable("userinfo");
		// Push payload type; "02" opens the train tab, any other value including null opens the
		// publish tab.
		String type = getIntent().getExtras().getString(KEY_MESSAGE);
		// Kept in a field because dealResult matches the response tag against this exact string.
		url_update="http://api.example:7011/wuliu/wuliuController.do?findGonggongXinxi&dataType=01&type=01"+
		       "&zhanghao="+mUserInfoItem.getZhanghao()+"&token="+mUserInfoItem.getToken();
		requestDataNotShowLD(url_update);
		mPuFragment   = PublishFragment.getInstance(mUserInfoItem);
		mAlwaysFragment=AlwaysFragment.getInstance(mUserInfoItem);
		mTrainFragment=TrainFragment.getInstance(mUserInfoItem);
		mMeFragment   =MeFragment.getInstance(mUserInfoItem);
				// This order sets the tab mapping, so the second button shows the train fragment
				// and the third the always fragment.
				fragments = new Fragment[]{mPuFragment,mTrainFragment,mAlwaysFragment,mMeFragment};
		// Only a "02" launch starts on the train tab: it marks tab 1 and sets currentTabIndex so
		// the next tab click hides the train fragment. The "01" branch and the fallback do the
		// same thing.
		if(type!=null && type.equals("02")){
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mPuFragment)
			.add(R.id.fragment_container, mTrainFragment)
			.hide(mPuFragment)
			.show(mTrainFragment).commit();
			mTabs[1].setSelected(true);
			mTabs[0].setSelected(false);
			currentTabIndex = 1;
		}else if(type!=null && type.equals("01")){
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mPuFragment)
			.add(R.id.fragment_container, mTrainFragment)
			.hide(mTrainFragment)
			.show(mPuFragment).commit();
		}else{
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mPuFragment)
		.add(R.id.fragment_container, mTrainFragment)
		.hide(mTrainFragment)
		.show(mPuFragment).commit();
		}
		// Registered after the fragments are created; onReceive still checks the fragment fields
		// for null.
		registerMessageReceiver();  // used for receive msg
	}
	 private String url_update;
	private void initLocation(){
	    LocationClientOption option = new LocationClientOption();
	    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
	    option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
	    // 1000 ms × 60 × 20 = 1,200,000 ms, so a new fix is requested every 20 minutes.
	    int span=1000*60*20;
	    option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
	    option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
	    option.setOpenGps(false);//可选，默认false,设置是否使用gps
	    option.setLocationNotify(false);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
	    option.setIsNeedLocationDescribe(false);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
	    option.setIsNeedLocationPoiList(false);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
	    option.setIgnoreKillProcess(true);//可选，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程
	    option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
	    option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
	    mLocationClient.setLocOption(option);
	   }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
			// Example: a press at 10,000 ms with firstTime 0 gives 10,000 > 2000, so the toast
			// shows and firstTime becomes 10,000; a second press at 11,500 gives 1,500 and exits,
			// while a press at 13,000 would show the toast again.
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000) {
				Toast.makeText(MainTabActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				firstTime = secondTime;
				return true;
			} else { // 完全退出程序
				// CloseMe.close runs first, then System.exit ends the process, so the break and
				// the super call are not reached on this path.
				CloseMe.close();
				System.exit(0);
			}
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void dealResult(String result, String resultTag) {
		// Only the update-info request is handled here; results with any other tag are ignored.
		if(!TextUtils.isEmpty(result) && resultTag.equals(url_update)){
			ShareUpdateBean mShareUpdateBean = FastJsonParser.parseObject(mContext, result, ShareUpdateBean.class);
			if(mShareUpdateBean.getStatus().equals("1")){
				if(mShareUpdateBean.getObj()!=null){
					ShareUpdateBean.ShareUpdateItem mShareUpdateItem = mShareUpdateBean.getObj();
					// Also kept in a static application field, where other code can read the
					// latest update info.
					HZLLApplication.mShareUpdateItem=mShareUpdateItem;
					UpdateUtil.showUpdateDialog(mShareUpdateItem.getField3(),mContext, mShareUpdateItem.getField1(),mShareUpdateItem.getField2());

				}
			}
		}
	}

	// 定位时候需要
	 class MyLocationListener implements BDLocationListener {

		/**
		 * Called for each fix, about every 20 minutes under the scan span set in initLocation.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
				
			// Receive Location 		 
	        double la = location.getLatitude();
	        double longit = location.getLongitude();
	        //更新本地定位
			mLocationNotifyListener.SetNotifyLocation(la, longit, 50000, "bd09ll");
	        // 获取地址
	        String address = location.getAddrStr();
			// Form fields for the upload: longitude goes in "jingdu" and latitude in "weidu", each
			// as the plain string form of the double, e.g. 120.15 becomes "120.15".
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("id",mUserInfoItem.getId() );
			hashMap.put("token", mUserInfoItem.getToken());
			hashMap.put("id", mUserInfoItem.getId());
			hashMap.put("jingdu", longit+"");
			hashMap.put("weidu", la+"");
			hashMap.put("weizhiXiangqing", address);
			String url_marker="http://api.example:7011/wuliu/wuliuController.do?updateJingweidu&type=01";
			requestPostDataWithNotLD(url_marker, "", hashMap);
		}
		
	}

	 class LocationNotifyListener extends BDNotifyListener {
		// 位置提醒相关的代码
		@Override
		public void onNotify(BDLocation mlocation, float distance) {
		}
	}
    
    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }
    
    // receives push message broadcasts
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 places this receiver early when the broadcast is sent as an ordered
        // broadcast.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }
    public class MessageReceiver extends BroadcastReceiver {
        @Override   
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                // Types handled: "02" refreshes the train fragment, "04" and "05" store the passed
                // or failed review status and post EventReflashMe; any other type does nothing.
                String type = intent.getExtras().getString(KEY_MESSAGE);
                Log.d("ms_hz", "ms_hz=intent="+intent.getExtras().getString(KEY_MESSAGE));
               if(type.equals("02")){
            	   if(mTrainFragment!=null){
            		   Log.d("ms_hz", "ms_hz=====2");
            		   mTrainFragment.reFlashData();
            	   }
               }else if(type.equals("04")){
            	   //审核通过刷新审核状态
            	   SharePerfrence.updateUserInfoItem(mContext, SharePerfrence.USER_renzhengzhuangtai, "已通过");
            	   // For "04" the event is posted only when the me fragment exists; "05" posts it
            	   // without that check.
            	   if(mMeFragment!=null){
	            	   EventBus.getDefault().post(new EventReflashMe("已通过"));
            	   }
            	  
               }else if(type.equals("05")){
            	   //未通过刷新审核状态
            	   SharePerfrence.updateUserInfoItem(mContext, SharePerfrence.USER_renzhengzhuangtai, "未通过");
            	   EventBus.getDefault().post(new EventReflashMe("未通过"));
               }
            }
        }
    }
    
    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        // Releases what setView and initView set up: the push receiver, then the location
        // listener, then the client itself.
        unregisterReceiver(mMessageReceiver);
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        super.onDestroy();
    }
}
