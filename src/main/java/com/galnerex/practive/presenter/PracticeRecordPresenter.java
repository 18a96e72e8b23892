/*
 * Pages through practice records for module "1", 20 records being a full page. The page and
 * hasNextPage fields persist across calls. A refresh restarts at page 1, and a load-more moves to
 * the next page. A page shorter than 20 ends paging until the next refresh. Each path ends with
 * complete(), so the view's loading state is always ended.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.galnerex.practive.ui.view.PracticeRecordUIOption;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.TrackerFacade;

public class PracticeRecordPresenter extends XSCommonPresenter<PracticeRecordUIOption> {
	
	private int page = 1;
	private boolean hasNextPage = true;
	
	public void requestListData(boolean isRefresh) {
		// A load-more after the last page sends no request and only ends the loading state.
		if(!isRefresh && !hasNextPage) {
			complete();
			return ;
		}
		if(isRefresh) {
			page = 1;
		} else {
			++page;
		}
		String module = "1";
		// The page number is incremented before the request and sent as a string.
		Api.instance().getPracticeService().getPracticeRecordList(String.valueOf(page), module)
				.map(entity -> entity.data)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new XSObserver<PracticeRecordEntity>() {

					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(PracticeRecordEntity practiceRecordEntity) {
						HashMap<String, String> map = new HashMap<>();
						map.put("url", "/training/record/list");
						map.put("status", "1000");
						TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);

						int total = practiceRecordEntity.total;
						List<PracticeRecordEntity.PracticeRecordItemBean> recordList = practiceRecordEntity.data;
						// With 20 items another page may exist; with 7 it does not. A last page of
						// exactly 20 needs one more request, which returns fewer items.
						if(recordList.size() < 20) {
							hasNextPage = false;
						} else {
							hasNextPage = true;
						}
						notifyRecordList(recordList, isRefresh);
						complete();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// A failed load-more goes back to the previous page so a retry requests the same page.
						if(!isRefresh) {
							--page;
						}
						HashMap<String, String> map = new HashMap<>();
						map.put("url", "/training/record/list");
						map.put("status", "-1000");
						map.put("msg", e.getMessage());
						TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);

						// On a failed refresh page stays at 1. complete() runs before the error is
						// shown, matching the success path.
						complete();
						notifyLoadDataError();
					}

				});
	}

	private void notifyLoadDataError() {
		if(isAttached()) {
			mUIOption.showLoadDataError();
		}
	}

	private void complete() {
		if(isAttached()) {
			mUIOption.complete();
		}
	}

	/**
	 * Passes isRefresh through so the view knows whether the list came from a refresh or a
	 * load-more.
	 */
	private void notifyRecordList(List<PracticeRecordEntity.PracticeRecordItemBean> recordList, boolean isRefresh) {
		if(isAttached()) {
			mUIOption.notifyRecordList(isRefresh, recordList);
		}
	}


}
