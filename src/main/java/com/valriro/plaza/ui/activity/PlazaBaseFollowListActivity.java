/*
 * Shows a list of users and removes users from it when their follow state changes. Registration on
 * EventBus spans onCreate to onDestroy. A FollowChangedEvent removes every matching entry,
 * refreshes the adapter and falls back to the empty state when nothing remains. It then reloads
 * the current user's personal data and passes it to onUserInfoLoaded, a hook for subclasses.
 */
package com.valriro.plaza.ui.activity;

import android.os.Bundle;

import com.valriro.business.base.BaseListActivity;
import com.valriro.business.model.PersonalUserData;
import com.valriro.business.model.PlazaUserList;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.callback.ModelCallback;
import com.valriro.library.model.BaseModel;
import com.valriro.plaza.model.FollowChangedEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 粉丝或者关注用户列表
 */
public abstract class PlazaBaseFollowListActivity extends BaseListActivity<PlazaUserList.PlazaUser> {

	private void loadUserInfo() {
		PlazaApi.getPersonalData(null, new ModelCallback<BaseModel<PersonalUserData>>() {
			@Override
			public void onSuccess(BaseModel<PersonalUserData> model) {
				// No hook call is made when data is null.
				if (model.data != null) {
					final PersonalUserData data = model.data;
					onUserInfoLoaded(data);
				}
			}
		});
	}

	protected void onUserInfoLoaded(PersonalUserData data) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateFollow(FollowChangedEvent event) {
		List<PlazaUserList.PlazaUser> models = listData.getData();
		for (int i = 0; i < models.size(); i++) {
			PlazaUserList.PlazaUser model = models.get(i);
			// Both ids are turned into strings first, so they match regardless of their declared
			// types.
			if (("" + event.getUserId()).equals("" + model.getUser_id())) {
				models.remove(model);
				// Steps back so the element that shifted into slot i is not skipped.
				i--;
			}
		}
		if (adapter != null) adapter.notifyDataSetChanged();
		if (models.size() == 0) {
			setItems(null);
		}
		loadUserInfo();
	}
}
