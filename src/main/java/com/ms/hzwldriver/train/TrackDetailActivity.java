/*
 * Detail screen whose layout setup, view setup and result handling are all empty.
 */
package com.ms.hzwldriver.train;

import com.ms.hzwldriver.BaseActivity;

public class TrackDetailActivity extends BaseActivity {

	@Override
	protected void setView() {
		

	}

	@Override
	protected void initView() {
		

	}

	@Override
	public void dealResult(String result, String resultTag) {
		

	}

}
