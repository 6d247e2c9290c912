/*
 * Lets the user pick one vehicle-length or vehicle-type entry from a server-supplied dictionary
 * and hands the chosen name back to the calling screen. setView reads the dataType extra and
 * requests the dictionary list for that code. dealResult parses the reply, pads the list to an
 * even count and installs ChechangAdapter on the grid. A grid tap, or for the length list a typed
 * entry, ends the screen through startActivityWithContent, which returns the text under the "che"
 * extra.
 */
package com.ms.hzwldriver.cityandtrack;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.ShujuzidianBean;
import com.ms.hzwldriver.bean.ShujuzidianItem;
import com.ms.hzwldriver.config.InterfaceUrl;
import com.ms.hzwldriver.util.FastJsonParser;

import java.util.List;

/**
 * 选择车长、车型
 * 
 */
public class ShujuzidianActivity extends BaseActivity {
	EditText ed_other;
	Button bt_commit;
	/**
	 * Used as the result code, not a request code: 1 for the cheChang list and 2 for the cheXing
	 * list. It stays 0 for any other dataType.
	 */
	int requestCode = 0;// 作为返回结果码
	public static final String cheXing = "00004";
	public static final String cheChang = "00005";
	String dataType;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_chechang);
		// The intent must carry extras with a dataType string; initView branches on it, so this
		// must run before initView.
		dataType = getIntent().getExtras().getString("dataType");
		String url = InterfaceUrl.Url_findShujuzidians + dataType;
		requestDataWithLD(url, "");
		Log.d("ms_hz", "ms_hz==Url_findShujuzidians==" + url);
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	LinearLayout ll_qita;
	@Override
	protected void initView() {
		ll_qita = (LinearLayout) findViewById(R.id.ll_qita);
		// Only the length list shows the free-text entry row; for the type list that row is
		// hidden.
		if(dataType.equals(cheChang)){
			setTitleString(R.string.title_chechang);
			requestCode = 1;
			ll_qita.setVisibility(View.VISIBLE);
		}else if(dataType.equals(cheXing)){
			requestCode = 2;
			setTitleString(R.string.title_chexing);
			ll_qita.setVisibility(View.GONE);
		}
		gv_chechang = (GridView) findViewById(R.id.gv_chechang);
		gv_chechang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 如果是奇数个，就忽略最后一条
				if (size % 2 == 1 && position == size) {
				} else {
					// Tapping the padding cell does nothing. With 5 real items, size is 5 and the
					// padded list has 6 cells, so position 5 is the blank one and only positions 0
					// to 4 reach here.
					TextView tv = (TextView) view.findViewById(R.id.tv_item_chechang);
					tv.setBackgroundColor(getResources().getColor(R.color.chechangItem));
					String content = mShujuzidianItems.get(position).getName();
					startActivityWithContent(content, requestCode);
				}
			}
		});
		ed_other = (EditText) findViewById(R.id.ed_other);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		bt_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank input only shows a toast; any non-empty text is returned as typed in place
				// of a grid choice.
				String ed_content = ed_other.getText().toString();
				// 发送结果
				if (!TextUtils.isEmpty(ed_content)) {
					startActivityWithContent(ed_content, requestCode);
				} else {
					Toast.makeText(mContext, "请输入你的车长", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void startActivityWithContent(String content, int requstCode) {
		Intent intent = new Intent();
		intent.putExtra("che", content);
		// setResult is given requestCode, so the caller tells the two lists apart by the result
		// code and reads the chosen text from "che".
		setResult(requstCode, intent);
		finish();
	}

	LayoutInflater mLayoutInflater;
	List<ShujuzidianItem> mShujuzidianItems;
	/**
	 * Count of items the server returned, taken before padding; the click handler uses it to spot
	 * the blank cell.
	 */
	int size;
	@Override
	public void dealResult(String result, String resultTag) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
		} else {
				ShujuzidianBean mShujuzidianBean = FastJsonParser.parseObject(mContext, result,
						ShujuzidianBean.class);
				// json数据正常
				if (mShujuzidianBean.getStatus().equals("1")) {
					mShujuzidianItems = mShujuzidianBean.getObjs();
					// 判断奇偶
					size = mShujuzidianItems.size();
					// An odd count gets one empty ShujuzidianItem appended, so 7 items become 8
					// cells and the list length is always even.
					if ((size % 2) == 1) {
						mShujuzidianItems.add(new ShujuzidianItem());
					}
					// gv_chechang is assigned in initView. The adapter is set only after a status
					// "1" reply, so on any other status the grid stays empty.
					gv_chechang.setAdapter(new ChechangAdapter());
				}
		}
	}

	GridView gv_chechang;

	class ChechangAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Returns 0 while no reply has been parsed.
			return mShujuzidianItems != null ? mShujuzidianItems.size() : 0;
		}

		@Override
		public ShujuzidianItem getItem(int position) {
			return mShujuzidianItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused and only their text is reset.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.item_chechang, parent, false);
			}
			ShujuzidianItem mShujuzidianItem = mShujuzidianItems.get(position);
			TextView tv_chechang = (TextView) convertView.findViewById(R.id.tv_item_chechang);
			tv_chechang.setText(mShujuzidianItem.getName());
			return convertView;
		}
	}
}
