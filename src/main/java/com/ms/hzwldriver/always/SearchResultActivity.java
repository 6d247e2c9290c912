/*
 * Activity that only sets activity_searchresult as its content view; its view setup and result
 * handler are empty.
 */
package com.ms.hzwldriver.always;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.R;

public class SearchResultActivity extends BaseActivity{
	
	@Override
	protected void setView() {
		setContentView(R.layout.activity_searchresult);
	}

	@Override
	protected void initView() {
		
	}

	@Override
	public void dealResult(String resultStr, String resultTag) {
		
	}
}
