package com.valriro.plaza.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.valriro.business.cache.UserCache;
import com.valriro.business.router.RouterHolder;
import com.valriro.library.ActivityStack;
import com.valriro.plaza.model.FollowChangedEvent;
import com.valriro.plaza.weiget.PlazaTopicHeaderLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlazaContentDetailsActivity extends PlazaBaseCommentContentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A user who is not logged in is sent to login and this screen is finished. The rest of
		// onCreate still runs.
		if (!UserCache.isLoggedIn()) {
			RouterHolder.getInstance().openLogin();
			finish();
		}
		titleBar.setOnLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToHome();
			}
		});
	}

	private void backToHome() {//若MainActivity不在栈中则打开首页
		// The name must match the home activity's full class name, or the home screen opens a
		// second time.
		if (!ActivityStack.getInstance().hasActivity("car.guard.cn.MainActivity")) {
			RouterHolder.getInstance().openHome();
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the title bar back button and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The base class registers this activity on the bus, so this subscriber receives events
	 * without registering again. The header shows the author's follow state, so only an event for
	 * the author changes it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void followEvent(FollowChangedEvent event) {
		PlazaTopicHeaderLayout layout = topicHeaderLayout;
		if (layout != null && concentration != null && ("" + event.getUserId()).equals("" + concentration.getUser_id())) {
			layout.updateFollow(event.getFollowStatus());
		}
	}

}
