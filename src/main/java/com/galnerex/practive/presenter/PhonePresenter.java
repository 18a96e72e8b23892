/*
 * Downloads two JSON lists from the data host and parses them through PhoneEntity.getYYData and
 * getFYData. Each result is cached in its own field, so later calls show it without a new request.
 * A failed download shows a toast and leaves the field null, so the next call retries. Every
 * request opens the loading dialog, and both the success path and the failure path close it.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.callback.HttpCallback;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.utils.net.HttpsUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.practive.adapter.PhoneEntity;
import com.galnerex.practive.ui.view.PhoneUIOption;

import java.util.List;

public class PhonePresenter extends XSCommonPresenter<PhoneUIOption> {

	// Paths on the data host (BuildConfigs.getDataHost()), which the app's host setting names.
	private static final String YY_DATA = "oral/yy.json";
	private static final String FY_DATA = "oral/fy.json";

	private List<PhoneEntity> yyEntities;
	private List<PhoneEntity> fyEntities;

	public void getYyData() {

		// A non-null field means an earlier download succeeded, so the cached list is shown
		// immediately.
		if(yyEntities != null) {
			showYYData();
		} else {
			showDialogLoading();
			HttpsUtils.requestUrl(BuildConfigs.getInstance().getDataHost() + YY_DATA, new HttpCallback() {
				@Override
				public void onSuccess(String data) {
					// The cache is set before the list is shown, so showYYData reads the new data.
					yyEntities = PhoneEntity.getYYData(data);
					showYYData();
					closeDialogLoading();
				}

				@Override
				public void onFaild() {
					toast("元音下载失败");
					closeDialogLoading();
				}
			});
		}
	}

	public void getFyData() {

		if(fyEntities != null) {
			showFYData();
		} else {
			showDialogLoading();
			HttpsUtils.requestUrl(BuildConfigs.getInstance().getDataHost() + FY_DATA, new HttpCallback() {
				@Override
				public void onSuccess(String data) {
					fyEntities = PhoneEntity.getFYData(data);
					showFYData();
					closeDialogLoading();
				}

				@Override
				public void onFaild() {
					toast("辅音下载失败");
					closeDialogLoading();
				}
			});
		}
	}

	/**
	 * Each helper forwards to the view only while isAttached() is true, since a download callback
	 * can arrive after the view has gone.
	 */
	private void toast(String msg) {
		if(isAttached()) {
			mUIOption.toast(msg);
		}
	}

	private void showFYData() {
		if(isAttached()) {
			mUIOption.showFYData(fyEntities);
		}
	}

	private void showYYData() {
		if(isAttached()) {
			mUIOption.showYYData(yyEntities);
		}
	}

	private void showDialogLoading() {
		if(isAttached()) {
			mUIOption.showDialogLoading();
		}
	}

	private void closeDialogLoading() {
		if(isAttached()) {
			mUIOption.closeDialogLoading();
		}
	}


}
