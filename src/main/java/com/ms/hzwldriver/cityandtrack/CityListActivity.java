/*
 * Lets the user pick a region from a hierarchy fetched from the server and hands the pick back to
 * the caller as the activity result. setView requests the full top-level list and initUi requests
 * a hot-city list; every response comes back to dealResult, which tells them apart by comparing
 * the tag with the URL string stored when that request was sent. Tapping a top-level entry loads
 * its sub-list into a dialog; an entry there whose code has 00 at index 4 and 5 loads one more
 * level into a second dialog, while a hot-city tap goes straight to that second dialog. Each
 * dialog list starts with a 不限 entry with code 00 that returns the parent item, and every pick
 * ends in startActivityWithContent.
 */
package com.ms.hzwldriver.cityandtrack;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.CityInfo;
import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.CityItem;
import com.ms.hzwldriver.bean.CityListBean;
import com.ms.hzwldriver.util.FastJsonParser;

import java.util.List;

/**
 * The result code and extras are set only in startActivityWithContent; every completed pick ends
 * the activity through it.
 */
public class CityListActivity extends BaseActivity {

    CityInfo mCityInfo;
    String cityListUrl;
    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Top-level entry last tapped in the main grid; returned when 不限 is chosen in the second-level
     * dialog.
     */
    CityItem mShenfenItem;
    /**
     * Second-level entry last tapped, or the hot-city entry when the hot grid was used; returned
     * when 不限 is chosen in the third-level dialog.
     */
    CityItem mShijiCity;
    
    GridView mDialogGv;

    GridView mNormalGv;
    GridView mHotGv;

    CityAdapter mCityAdapter;
    CityDialogAdapter mCityDialogAdapter;
    CityHotAdapter mCityHotAdapter;
    
    
    
    private List<CityItem> mNormalCityBeans;   //所有地址
    private List<CityItem> mHotCity;   //热门
    private List<CityItem> mDialogCityList;   //弹出的二级地址
    private List<CityItem> mDialogXianjiCityList;   //弹出的三级地址
    
    /**
     * Entry picked in the third-level dialog; reset to null each time a new third-level list
     * arrives so an earlier pick is not reused.
     */
    CityItem mXianjiCityItem;
    
    String cityDialogUrl;   //下级
    String hotCity;
    /**
     * Values for showCityType that tell dealResult which dialog a pending sub-list response is
     * for.
     */
    private static final int showCity=1;
    private static final  int showXianjiCity=2;
    
    public static final int startCity=2;
    public static final int endCity=3;
    /**
     * Read from the dataType extra in initUi (0 if absent) and passed unchanged to setResult as
     * the result code.
     */
    int type=0;
    int showCityType=0;
    /**
     * True when the third-level dialog was reached from the hot grid, which has no second-level
     * list of its own, so the up-level button is hidden.
     */
    boolean isShowHotCity=false;
    String placeCityName="";
    String placeXianjiCityName="";
    /**
     * 
     * @param Pcode 需要查询下级的地区编号，为空时查询所有地址
     */
    private void findDiqu(String Pcode,int type){

        // A null or empty code requests the full top-level list and ignores type; the response is
        // matched against cityListUrl.
        if(TextUtils.isEmpty(Pcode)){
            cityListUrl="http://app.freight-host.example:7011/wuliu/wuliuController.do?findDiqus&showAll=02";
            requestDataWithLD(cityListUrl, "");
        }else{
            // Recorded before sending because both sub-list requests share cityDialogUrl, so
            // dealResult can tell them apart only by this value; a newer request overwrites it.
            showCityType=type;
            if(type==showCity){
                cityDialogUrl="http://app.freight-host.example:7011/wuliu/wuliuController.do?findDiqus&showAll=02&pcode="+Pcode;
                requestDataWithLD(cityDialogUrl, "");
            }else if(type==showXianjiCity){
                cityDialogUrl="http://app.freight-host.example:7011/wuliu/wuliuController.do?findDiqus&showAll=02&pcode="+Pcode;
                requestDataWithLD(cityDialogUrl, "");
            }
        }

    }

    private void initUi() {
        type=getIntent().getIntExtra("dataType", 0);
        mCityAdapter = new CityAdapter();   //所有地址
        
        
        mCityHotAdapter = new CityHotAdapter();   //热门地址
        mHotGv = (GridView) findViewById(R.id.gv_hotCity);
        mNormalGv = (GridView) findViewById(R.id.gv_normalCity);
        // A transparent selector drawable removes the default pressed highlight from hot-city
        // cells.
        mHotGv.setSelector(new ColorDrawable(0));
        mHotGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CityItem mCityItem=mHotCity.get(position);
                isShowHotCity=true;
                mShijiCity=mCityItem;
                // A hot entry skips the second level: it becomes mShijiCity and its children are
                // loaded straight into the third-level dialog.
                placeXianjiCityName=mCityItem.getName();  //热门直接显示下级
                findDiqu(mCityItem.getCode(),showXianjiCity);
            }
        });
        mNormalGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                CityItem mCityItem=mNormalCityBeans.get(position); 
                isShowHotCity=false;
                mShenfenItem=mCityItem;
                placeCityName=mCityItem.getName();
                findDiqu(mCityItem.getCode(),showCity);
        
            }
        });
        //获取热门城市
        hotCity="http://app.freight-host.example:7011/wuliu/wuliuController.do?findRemenChengshis";
        // Uses requestDataNotShowLD instead of requestDataWithLD; the response is routed in
        // dealResult by the hotCity URL.
        requestDataNotShowLD(hotCity);
    }

    /**
     * Does not start anything. It puts the item's name under city and its code under code, passes
     * requstCode to setResult as the result code, and finishes this activity.
     */
    private void startActivityWithContent(CityItem mCityItem,int requstCode) {
        Intent intent = new Intent();
        intent.putExtra("city", mCityItem.getName());
        intent.putExtra("code", mCityItem.getCode());
        setResult(requstCode, intent);
        finish();
    }

    public class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Both branches return the size; the adapter is attached only after dealResult has
            // filled mNormalCityBeans.
            return mNormalCityBeans.size() == 0 ? 0 : mNormalCityBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mNormalCityBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is supplied; otherwise the old cell is reused
            // and only its text is replaced.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.city_item_layout,
                        parent, false);
            }
            CityItem mCityItem = mNormalCityBeans.get(position);
            TextView btText = (TextView) convertView.findViewById(R.id.btTab);
            btText.setText(mCityItem.getName());
            return convertView;
        }

    }
    public class CityHotAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Unlike the other adapters, this one tolerates a null list and reports 0 entries.
            return mHotCity == null ? 0 : mHotCity.size();
        }

        @Override
        public Object getItem(int position) {
            return mHotCity.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.city_item_layout,
                        parent, false);
            }
            CityItem mCityItem = mHotCity.get(position);
            TextView btText = (TextView) convertView.findViewById(R.id.btTab);
            btText.setText(mCityItem.getName());
            return convertView;
        }

    }
    public class CityDialogAdapter extends BaseAdapter {
        /**
         * Keeps the caller's list reference, so the 不限 entry inserted at index 0 by dealResult is
         * the first cell.
         */
        private List<CityItem> mCityItems;
        public CityDialogAdapter(List<CityItem> mCityItems){
            this.mCityItems=mCityItems;
        }
        
        @Override
        public int getCount() {
            return mCityItems.size() == 0 ? 0 : mCityItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mCityItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.city_item_layout,
                        parent, false);
            }
            CityItem mCityItem = mCityItems.get(position);
           TextView btText = (TextView) convertView.findViewById(R.id.btTab);
           btText.setText(mCityItem.getName());
            return convertView;
        }

    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_city);
        setTitleString(R.string.title_city);  
        findDiqu("",0); 
        mContext = this;
        mLayoutInflater = LayoutInflater.from(mContext);  //加载xml布局文件
        initUi();
    }

    @Override
    protected void initView() {

    }

    @Override
    public void dealResult(String result, String resultTag) {
        // A null or empty response is treated as a connection failure and only shows a toast; no
        // list or dialog changes.
        if(TextUtils.isEmpty(result)){
            Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
        }else{
            // Routes by comparing the tag with the URL string stored when the request was sent; a
            // tag matching none of them is ignored.
            if (resultTag.equals(cityListUrl)) {
            CityListBean mCityListBean=FastJsonParser.parseObject(mContext, result, CityListBean.class);
            mNormalCityBeans=mCityListBean.getObjs();
            
            mCityAdapter = new CityAdapter();
            mNormalGv.setAdapter(mCityAdapter);
        }else if(resultTag.equals(hotCity)) {
            CityListBean mCityListBean=FastJsonParser.parseObject(mContext, result, CityListBean.class);
            mHotCity=mCityListBean.getObjs();
            mCityHotAdapter=new CityHotAdapter();
            mHotGv.setAdapter(mCityHotAdapter);
           
        }else if(resultTag.equals(cityDialogUrl)){
          //下级地址
            CityListBean mCityListBean=FastJsonParser.parseObject(mContext, result, CityListBean.class);
            if(showCityType==showCity){
                
                mDialogCityList=mCityListBean.getObjs();
                CityItem mCityItem=new CityItem();
                mCityItem.setName("不限");
                mCityItem.setCode("00");
                // Inserted at index 0, so server entries shift by one, and the list returned by
                // the parser must allow adding. The dialog click handler checks position 0
                // together with code 00 to detect this entry.
                mDialogCityList.add(0,mCityItem);
                showCity();
            }else if(showCityType==showXianjiCity){
                mDialogXianjiCityList=mCityListBean.getObjs();
                CityItem mCityItem=new CityItem();
                mCityItem.setName("不限");
                mCityItem.setCode("00");
                mDialogXianjiCityList.add(0,mCityItem);
                mXianjiCityItem=null;
                showXianjiCity();
            }
            
            
        }
       
        }
    }
    
    private void showCity(){
        // A new dialog is built on every call; it reads mDialogCityList and placeCityName as they
        // are at that moment.
        final Dialog mDialog=new Dialog(mContext, R.style.loading_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_city, null);
        
        mDialog.setContentView(view);
         Button bt_back=(Button)view.findViewById(R.id.bt_back);
         Button bt_uplevel=(Button)view.findViewById(R.id.bt_uplevel);
         // Hidden because this is the first level shown in a dialog; the top level is the main
         // grid behind it.
         bt_uplevel.setVisibility(View.GONE);
         TextView tv_placeName=(TextView)view.findViewById(R.id.tv_cityName);
         tv_placeName.setText(placeCityName);
         mDialogGv=(GridView)view.findViewById(R.id.gv_City);  
        
         mCityDialogAdapter= new CityDialogAdapter(mDialogCityList);
        mDialogGv.setAdapter(mCityDialogAdapter); 
        mDialogGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                CityItem mCityItem=mDialogCityList.get(position);
                // Picking 不限 returns the top-level entry that opened this dialog.
                if(position==0&&mCityItem.getCode().equals("00")){
                  //不限  
                    startActivityWithContent(mShenfenItem, type);
                }else{
                    mShijiCity=mDialogCityList.get(position);
                    
                    // Characters at index 4 and 5 decide the next step, so the code must have at
                    // least six characters. Example: 330100 gives 00, so its children are fetched;
                    // 330102 gives 02, so the entry is returned at once.
                    String endCode=mShijiCity.getCode().substring(4, 6);
                    Log.d("ms_hz", "ms_hz==="+endCode);
                    Log.d("ms_hz", "ms_hz=mShijiCity=="+mShijiCity.getCode());
                    if(!endCode.equals("00")){
                        startActivityWithContent(mShijiCity,type);
                    }else{
                       //需要继续查询下级
                        findDiqu(mShijiCity.getCode(),showXianjiCity);
                        placeXianjiCityName=mShijiCity.getName();
                    }
                }
                // Closes this dialog after either branch; a third-level dialog, if requested, is
                // built anew when dealResult receives its list.
                mDialog.cancel();
                
            }
        });
        bt_uplevel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
            }
        });
        bt_back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        mDialog.show();
    }
    
    private void showXianjiCity(){
        final Dialog mDialog=new Dialog(mContext, R.style.loading_dialog);   
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_city, null);
        
        mDialog.setContentView(view);
         Button bt_ok=(Button)view.findViewById(R.id.bt_back);
         bt_ok.setText("确定");
         bt_ok.setVisibility(View.GONE);
         Button bt_uplevel = (Button) view.findViewById(R.id.bt_uplevel);
         // The up-level button appears only when a second-level list exists to go back to.
         if(isShowHotCity){
             bt_uplevel.setVisibility(View.GONE);
         }else{
             bt_uplevel.setVisibility(View.VISIBLE);
         }
         final TextView tv_placeName = (TextView) view.findViewById(R.id.tv_cityName);
         tv_placeName.setText(placeXianjiCityName);
         mDialogGv=(GridView)view.findViewById(R.id.gv_City);  
       
         mCityDialogAdapter= new CityDialogAdapter(mDialogXianjiCityList);
        mDialogGv.setAdapter(mCityDialogAdapter); 
        mDialogGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mXianjiCityItem=mDialogXianjiCityList.get(position); 
                // The header shows the tapped entry's name before the dialog closes.
                tv_placeName.setText(mXianjiCityItem.getName());
                
                Log.d("ms_hz", "ms_hz=code=="+mDialogXianjiCityList.get(position).getCode()); 
                // 不限 returns the parent: the second-level entry, or the hot-city entry when
                // reached from the hot grid.
                if(mXianjiCityItem!=null&&mXianjiCityItem.getCode().equals("00")){
                //不限  
                    startActivityWithContent(mShijiCity, type);
                }else{
                    if(mXianjiCityItem==null){
                        Toast.makeText(mContext, "请选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivityWithContent(mXianjiCityItem,type);
                }
                mDialog.cancel();
            }
        });
        bt_uplevel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Rebuilds the second-level dialog from the mDialogCityList already held, without
                // a new request.
                mDialog.cancel(); 
                showCity();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Applies the same choice rule as a grid tap to the last entry picked; if nothing
                // has been picked yet, it shows a prompt and keeps the dialog open.
                if(mXianjiCityItem!=null&&mXianjiCityItem.getCode().equals("00")){
                    //不限  
                        startActivityWithContent(mShijiCity, type);
                    }else{
                        if(mXianjiCityItem==null){
                            Toast.makeText(mContext, "请选择", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startActivityWithContent(mXianjiCityItem,type);
                    }
                    mDialog.cancel();
            }
        });
        mDialog.show();
    }

}
