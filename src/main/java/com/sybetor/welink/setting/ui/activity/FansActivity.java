/*
 * Sends the uid from the "username" extra to file/honor.do with request type 1, adding myuid when
 * the page is someone else's. The reply comes back to httpRequestCallBack under the same type.
 */
package com.sybetor.welink.setting.ui.activity;

import android.widget.ListView;

import com.sybetor.welink.R;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

@DbColumn(index = R.layout.attention_person_list)
public class FansActivity extends BaseActivity implements HttpRequest.HttpCallback {
	
	private String targetUsername;
	private  UserPrefs userAccount;
	@DbColumn(index = R.id.listview)
	private ListView listView;
	/**
	 * Must match the case label in httpRequestCallBack.
	 */
	private final int requestType = 1;
    
    @Override
    protected void initData() {
    	super.initData();
	    targetUsername = getIntent().getStringExtra("username");
	    userAccount = UserPrefs.getInstance();
		Map<String,String> map = new HashMap<String,String>();
		// The "username" extra is required, since equals is called on it. When it matches the
		// current user, only uid is sent.
		if (targetUsername.equals(userAccount.getUserId())) {
			map.put("uid", targetUsername);
		} else {
			map.put("uid", targetUsername);
			map.put("myuid", userAccount.getUserId());
		}
		HttpRequest.sendRequest("file/honor.do", map, this, requestType);
    }
    
	@Override
	public void httpRequestCallBack(String httpResponse, int requestType) {
		switch (requestType) {
		case 1:
			
			break;

		default:
			break;
		}
		
	}
    
	
	
}
