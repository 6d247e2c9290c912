/*
 * Opens a search screen for one regular route. setView reads the AlwaysItem sent under the
 * "mudidi" extra, hands it to a new SearchFragment and adds that fragment to
 * lv_fragment_container. initView and dealResult do nothing here.
 */
package com.ms.hzwldriver.always;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.R;
import com.ms.hzwldriver.bean.AlwaysItem;

public class SearchActivity extends BaseActivity{
	@Override
	protected void setView() {
		setContentView(R.layout.activity_search_layout);
		setTitleString(R.string.title_search);
		// getExtras() is used without a null check, so the activity expects to be started with
		// this extra, as AlwaysFragment does.
		AlwaysItem mAlwaysItem = (AlwaysItem) getIntent().getExtras().getSerializable("mudidi");
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		SearchFragment fragment = new SearchFragment(mAlwaysItem);
		fragmentTransaction.add(R.id.lv_fragment_container, fragment);
		fragmentTransaction.commit();
	}

	@Override
	protected void initView() {
		
	}

	@Override
	public void dealResult(String result, String resultTag) {
		
	}

}
