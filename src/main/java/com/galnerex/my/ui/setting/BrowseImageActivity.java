/*
 * Shows the images under one folder path in a three-column grid. getData reads the path from the
 * launching intent and asks the presenter for it, and the presenter passes the image paths back
 * through refresh, which appends them to the adapter. Tapping a tile logs its path and opens the
 * preview screen with a one-item list. The screen reuses the file-browsing layout and its rvFile
 * list.
 */
package com.galnerex.my.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.my.R;
import com.galnerex.my.ui.adapter.BrowseImageDelegate;
import com.galnerex.my.ui.presenter.BrowseImagePresenter;
import com.galnerex.my.ui.ui.BrowseImageUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;
import unnamed.TLogHelper;
import unnamed.ViewUtil;

/**
 * 列出路径下图片
 */

public class BrowseImageActivity extends XSBaseActivity<BrowseImagePresenter> implements BrowseImageUIOption {
  private static final String TAG = "BrowseImageActivity";

  private static final String EXTRA_CURRENT_IMAGE_PATH = "com.galnerex.my.ui.setting.browseimage.need.path";

  private SToolBar sToolBar;

  private RecyclerView rvImage;

  private EmptyStateAdapter mAdapter;

  /**
   * The path is the child path built by BrowseFileActivity, ending with a separator.
   */
  public static void startActivity(Activity activity, String path) {
    Intent intent = new Intent(activity, BrowseImageActivity.class);
    intent.putExtra(EXTRA_CURRENT_IMAGE_PATH, path);
    activity.startActivity(intent);
  }

  @Override
  public int getLayoutID() {
    return R.layout.ssound_activity_browse_file;
  }

  @Override
  public BrowseImagePresenter getPresenter() {
    return new BrowseImagePresenter();
  }

  @Override
  public void onInitView() {
    sToolBar = findViewById(R.id.id_tool_bar);
    rvImage = findViewById(R.id.rvFile);
    mAdapter = new EmptyStateAdapter();
    HashMap<Class, ItemViewDelegate> delegateMap = new HashMap<>();
    delegateMap.put(String.class, new BrowseImageDelegate());
    mAdapter.addItemDelegate(delegateMap);
    // A grid of three columns on a gray background.
    WrapperGridLayoutManager lin = new WrapperGridLayoutManager(this, 3);
    rvImage.setLayoutManager(lin);
    rvImage.setAdapter(mAdapter);
    rvImage.setBackgroundColor(ViewUtil.getColor(R.color.ssound_color_999999));
  }

  @Override
  public void onInitListener() {
    sToolBar.setLeftClickListener(v -> {
      finish();
    });
    mAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
      @Override
      public void onClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object data,
          int position) {
        // Each item is the image path string. It is logged at error level and wrapped in a
        // single-item list for jumpToPreview.
        String imagePath = (String) data;
        TLogHelper.error(TAG, "image path: " + imagePath);
        ArrayList<String> list = new ArrayList<>();
        list.add(imagePath);
        CoreRouter.getInstance().jumpToPreview(list);
      }

      @Override
      public void onLongClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object data,
          int position) {

      }
    });
  }

  @Override
  public void getData() {
    // The path is read from the intent at load time; if it is missing or empty, nothing is
    // requested and the grid stays empty.
    String path = getIntent().getStringExtra(EXTRA_CURRENT_IMAGE_PATH);
    if (TextUtils.isEmpty(path)) {
      return;
    }
    mCoreHandler.refresh(path);
  }

  @Override
  public void refresh(List<String> images) {
    // Appends the presenter's image paths to any items already in the adapter.
    mAdapter.addAll(images);
  }

  @Override
  public IUIOption getUIOperational() {
    return this;
  }
}
