/*
 * Lists the entries under a folder path at two levels. With isDay true, the entries are folder
 * names and tapping one opens another BrowseFileActivity for that subfolder with isDay false. At
 * that second level, tapping an entry opens BrowseImageActivity for it. getData asks the presenter
 * for the path's entries, and the presenter hands the names back through refresh, which appends
 * them to the adapter.
 */
package com.galnerex.my.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.galnerex.my.R;
import com.galnerex.my.ui.adapter.BrowseFileDelegate;
import com.galnerex.my.ui.presenter.BrowseFilePresenter;
import com.galnerex.my.ui.ui.BrowseFileUIOption;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;

/**
 * 列出路径下文件
 */

public class BrowseFileActivity extends XSBaseActivity<BrowseFilePresenter> implements BrowseFileUIOption {

  /**
   * Intent key for the isDay flag that picks the top or the second level; it defaults to false
   * when missing.
   */
  private static final String EXTRA_CURRENT_STATUE = "com.galnerex.my.ui.setting.browsefile.pager.statue";

  private static final String EXTRA_CURRENT_FILE_PATH = "com.galnerex.my.ui.setting.browsefile.need.path";

  private SToolBar sToolBar;
  private RecyclerView rvFile;
  private EmptyStateAdapter mAdapter;

  private String path;
  private boolean isDay;

  /**
   * The path should end with a separator, because child paths are built by appending an entry name
   * to it.
   */
  public static void startActivity(Activity activity, String path, boolean isDay) {
    Intent intent = new Intent(activity, BrowseFileActivity.class);
    intent.putExtra(EXTRA_CURRENT_FILE_PATH, path);
    intent.putExtra(EXTRA_CURRENT_STATUE, isDay);
    activity.startActivity(intent);
  }

  @Override
  public int getLayoutID() {
    return R.layout.ssound_activity_browse_file;
  }

  @Override
  public BrowseFilePresenter getPresenter() {
    return new BrowseFilePresenter();
  }

  @Override
  public void onInitView() {
    sToolBar = findViewById(R.id.id_tool_bar);
    rvFile = findViewById(R.id.rvFile);
    mAdapter = new EmptyStateAdapter();
    HashMap<Class, ItemViewDelegate> delegateMap = new HashMap<>();
    delegateMap.put(String.class, new BrowseFileDelegate());
    mAdapter.addItemDelegate(delegateMap);
    WrapperLinerLayoutManager lin = new WrapperLinerLayoutManager(this);
    lin.setOrientation(LinearLayoutManager.VERTICAL);
    rvFile.setLayoutManager(lin);
    rvFile.setAdapter(mAdapter);
    // Path and level are read here, so getData depends on onInitView having set them.
    path = getIntent().getStringExtra(EXTRA_CURRENT_FILE_PATH);
    isDay = getIntent().getBooleanExtra(EXTRA_CURRENT_STATUE, false);
    if (isDay) {
      sToolBar.setRightTxt("全部清空");
    }
  }

  @Override
  public void onInitListener() {
    // Only the top level shows the clear-all button; tapping it opens the delete-picture dialog.
    if (isDay) {
      sToolBar.setRightClickListener(v -> {
        XSDialogUtils.showDeletePicDialog(this);
      });
    }
    sToolBar.setLeftClickListener(v -> {
      finish();
    });
    mAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
      @Override
      public void onClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object data,
          int position) {
        String day = (String) data;
        // Items are plain String names: path /a/ with entry day1 gives /a/day1/, with a trailing
        // separator for the next level.
        String childPath = path + day + File.separator;
        if (isDay) {
          startActivity(BrowseFileActivity.this, childPath, false);
        } else {
          BrowseImageActivity.startActivity(BrowseFileActivity.this,childPath);
        }
      }

      @Override
      public void onLongClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object data,
          int position) {

      }
    });
  }

  @Override
  public void getData() {
    // A null or empty path requests nothing, so the list stays empty.
    if (!TextUtils.isEmpty(path)) {
      mCoreHandler.getFileData(path);
    }
  }

  @Override
  public void refresh(List<String> files) {
    mAdapter.addAll(files);
  }

  @Override
  public IUIOption getUIOperational() {
    return this;
  }
}
