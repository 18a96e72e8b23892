/*
 * Loads the textbook versions for the period passed in the Intent and flattens them into the
 * shared leftList of version entries. It copies each version's id, period and name, plus the sync
 * flag, onto that version's grade entries. It then marks the entry matching the current textbook
 * as selected, or the first entry if none matches, and shows that entry's grades. switchLeftList
 * later moves the selection within the same leftList, and chooseBook sends a picked grade entry
 * back to the server. Every server reply is logged to TrackerFacade with status 1000 on success,
 * or -1000 plus the error message on failure.
 */
package com.galnerex.practive.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.ui.view.NewChooseBookUIOption;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.TrackerFacade;

public class NewChooseBookPresenter extends XSCommonPresenter<NewChooseBookUIOption> {

	private String period;
	private boolean isSynClass;

	private String versionId;
	private String bookId;
	
	private List<NewChooseBookEntity.VersionPeriodInfoBean> leftList = new ArrayList<>();

	/**
	 * Reads the ChooseTextBookEntity from the "practice_period" extra and dereferences it and its
	 * textBook without checks, so both must be present. versionId and bookId identify the textbook
	 * in use, which requestBookData marks as selected.
	 */
	public NewChooseBookPresenter(Intent intent) {
		ChooseTextBookEntity entity = intent.getParcelableExtra("practice_period");
		period = entity.period;
		isSynClass = entity.isSynClass;

		versionId = entity.textBook.getVersion_id();
		bookId = entity.textBook.getBook_id();
	}

	public void requestBookData() {
		Api.instance().getPracticeService().getVersionBook(period)
				.map(entity -> {
					return entity.data;
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new XSObserver<List<NewChooseBookEntity>>() {

					@Override
					public void onNext(List<NewChooseBookEntity> newChooseBookEntities) {
						HashMap<String, String> map = new HashMap<>();
						map.put("url", "/user/school/getVersionBook");
						map.put("status", "1000");
						TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);

						// Clearing first makes a repeated request replace the list instead of
						// appending a second copy.
						leftList.clear();
						for (NewChooseBookEntity bookEntity : newChooseBookEntities) {
							leftList.addAll(bookEntity.getVersion_period_info());
						}

						// Tracks whether any version/book pair matched the current textbook, which
						// decides the fallback below.
						boolean same = false;
						Iterator<NewChooseBookEntity.VersionPeriodInfoBean> iterator = leftList.iterator();
						while (iterator.hasNext()) {
							NewChooseBookEntity.VersionPeriodInfoBean checkEntity = iterator.next();
							for (NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean book : checkEntity.getVersion_grades()) {
								// 需要手动加上
								book.setVersion_id(checkEntity.getVersion_id());
								book.setVersion_period(checkEntity.getVersion_period());
								book.setVersion_name(checkEntity.getVersion_name());
								book.setSynClass(isSynClass);
								// Ids are compared as strings through String.valueOf, so a numeric
								// version id 3 matches versionId "3"; with versionId "3" and
								// bookId "12", the version with id 3 and its grade with content_id
								// 12 are both flagged.
								if(TextUtils.equals(String.valueOf(checkEntity.getVersion_id()), versionId) &&
										TextUtils.equals(String.valueOf(book.getContent_id()), bookId)) {
									checkEntity.setSelect(true);
									book.setSelect(true);
									same = true;
								}
							}
						}

						// With no match, the first version is selected so the grade column is
						// never left without a selection; an empty list selects nothing.
						if(!same && leftList.size() > 0) {
							leftList.get(0).setSelect(true);
						}
						showList(leftList);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// Connection-type failures show the network error state, and any other
						// error shows the empty state.
						if(e instanceof XSNetWorkException || e instanceof UnknownHostException
								|| e instanceof SocketTimeoutException) {
							showNetError();
						} else {
							showEmpty();
						}
						HashMap<String, String> map = new HashMap<>();
						map.put("url", "/user/school/getVersionBook");
						map.put("status", "-1000");
						map.put("msg", e.getMessage());
						TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
					}
				});
	}
	
	/**
	 * The first selected entry's grades are shown; if nothing is selected the first entry's grades
	 * are used; an empty list shows nothing.
	 */
	private void showList(List<NewChooseBookEntity.VersionPeriodInfoBean> leftList) {
		if(!isAttached()) {
			return;
		}
		for (NewChooseBookEntity.VersionPeriodInfoBean enrtity : leftList) {
			if(enrtity.isSelect()) {
				mUIOption.showList(leftList, enrtity.getVersion_grades());
				return;
			}
		}

		if(leftList.size() > 0) {
			mUIOption.showList(leftList, leftList.get(0).getVersion_grades());
		}
	}

	/**
	 * Moves the selection to the version whose id equals periodId. cancel is the index of a
	 * deselected entry and select the index of the match, and both default to 0. For example, with
	 * index 2 selected, tapping the version at index 5 gives cancel 2 and select 5. Selection
	 * flags change even when the view is detached; only the UI call is skipped.
	 */
	public void switchLeftList(String periodId) {
		int cancel = 0;
		int select = 0;
		for (int i = 0; i < leftList.size(); i++) {
			NewChooseBookEntity.VersionPeriodInfoBean checkEntity = leftList.get(i);
			// 取消选中状态
			if(checkEntity.isSelect() && !TextUtils.equals(periodId, String.valueOf(checkEntity.getVersion_id()))) {
				checkEntity.setSelect(false);
				cancel = i;
			}
			// 选中状态
			if(TextUtils.equals(periodId, String.valueOf(checkEntity.getVersion_id()))) {
				checkEntity.setSelect(true);
				select = i;
			}
		}

		if(!isAttached()) {
			return;
		}
		mUIOption.switchLeftList(cancel, select, leftList.get(select).getVersion_grades());
	}

	/**
	 * Sends the outer period together with the entry's version_period, version_id and content_id,
	 * which requestBookData copied onto it. The entry must therefore come from leftList after a
	 * successful load.
	 */
	public void chooseBook(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean checkEntity) {
		Api.instance().getPracticeService()
				.setUseTextBookVersion(period, String.valueOf(checkEntity.getVersion_period()),
										String.valueOf(checkEntity.getVersion_id()),
										String.valueOf(checkEntity.getContent_id()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new XSObserver<BaseEntity<Boolean>>() {

					@Override
					public void onNext(BaseEntity<Boolean> booleanBaseEntity) {
						HashMap<String, String> map = new HashMap<>();
						map.put("url", "/training/base/setCurrentTextBook");
						map.put("status", "1000");
						TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);

						// Posts the refresh event carrying the period, then dismisses the dialog
						// and closes the screen.
						EventBusManager.getInstance()
								.post(new EventBusManager.MessageEvent(
										EventType.EVENT_REFRESH_PRACTICE_DATA, period));
						dismissLoadingDialog();
						closeUI();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						HashMap<String, String> map = new HashMap<>();
						map.put("url", "/training/base/setCurrentTextBook");
						map.put("status", "-1000");
						map.put("msg", e.getMessage());
						TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
						// On failure only the dialog is dismissed and the screen stays open, so
						// another book can be chosen.
						dismissLoadingDialog();
					}
				});
	}

	private void dismissLoadingDialog() {
		if(isAttached()) {
			mUIOption.dismissLoadingDialog();
		}
	}

	private void closeUI() {
		if(isAttached()) {
			mUIOption.closeUI();
		}
	}

	private void showNetError() {
		if(isAttached()) {
			mUIOption.showNetError();
		}
	}

	private void showEmpty() {
		if(isAttached()) {
			mUIOption.showEmpty();
		}
	}
}
