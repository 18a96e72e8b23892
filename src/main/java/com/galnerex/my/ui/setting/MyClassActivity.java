/*
 * Shows the student's class in a RecyclerView. onCreate wires the toolbar, the adapter and a
 * RequestUtil whose replies come back to this activity, then calls loadClass. loadClass either
 * puts up the join row at once or sends the class request. onSuccessful turns the reply into one
 * header row and three detail rows, and onFailed only toasts. The class-refresh event calls
 * loadClass again, which rereads the class id each time.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.RouterUrl;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.ui.adapter.MyClassAdapter;
import com.galnerex.my.ui.adapter.MyClassDelegate;
import com.galnerex.my.ui.adapter.MyClassEmptyDelegate;
import com.galnerex.my.ui.adapter.MyClassHeaderDelegate;
import com.galnerex.my.ui.entity.MyClassDetailEntity;
import com.galnerex.my.ui.entity.MyClassEmptyEntity;
import com.galnerex.my.ui.entity.MyClassHeaderEntity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ItemViewDelegate;
import unnamed.StatusBarHelper;

/**
 * 我的班级: the student's class (name, then school, grade and teacher from the class detail), or,
 * without a class, the row that leads to joining one. Reloads when a class was joined (70000104).
 */
@Route(path = RouterUrl.MY_ACTIVITY_MY_CLASS)
public class MyClassActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    /**
     * Rows are cleared before every fill, so repeated loads replace the list instead of stacking
     * rows.
     */
    private MyClassAdapter mAdapter;
    private RequestUtil mRequestUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyStatusBar(this);
        setContentView(R.layout.ssound_activity_my_class);
        SToolBar toolBar = fIb(R.id.id_my_class_tool_bar);
        toolBar.setLeftClickListener(v -> finish());
        RecyclerView list = fIb(R.id.id_my_class_list);
        mAdapter = new MyClassAdapter();
        // Each row is drawn by the delegate keyed by its entity class. The empty entity is not in
        // this map because it is given separately through setEmptyLayout.
        HashMap<Class, ItemViewDelegate> delegates = new HashMap<>();
        delegates.put(MyClassHeaderEntity.class, new MyClassHeaderDelegate());
        delegates.put(MyClassDetailEntity.class, new MyClassDelegate());
        mAdapter.addItemDelegate(delegates);
        list.setLayoutManager(new WrapperLinerLayoutManager(this));
        list.setAdapter(mAdapter);
        mRequestUtil = RequestUtil.newInstance();
        // The callback must be set before loadClass, or the first reply would not reach
        // onSuccessful.
        mRequestUtil.mOnHttpCallBack = this;
        loadClass();
    }

    /**
     * An empty or "0" class id means no class: the join row. Otherwise the class detail is asked for.
     */
    private void loadClass() {
        // The id comes from UserInfoConfigs, which AppConfigHelper.saveUserInfo fills from the
        // user info reply.
        String classId = UserInfoConfigs.getInstance().getClassId();
        if (TextUtils.isEmpty(classId) || "0".equals(classId)) {
            // Clearing first means rows from an earlier load with a class do not stay beside the
            // join row.
            mAdapter.clear();
            mAdapter.setEmptyLayout(new Pair<>(MyClassEmptyEntity.create(), new MyClassEmptyDelegate()));
            mAdapter.notifyDataSetChanged();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());
        map.put("class_id", classId);
        mRequestUtil.requestClassOfTeacher(map);
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestTypeEnum, Object object) {
        // Any other request type, or a reply that is not ClassInfoData, is ignored and leaves the
        // list unchanged.
        if (RequestTypeEnum.CLASS_OF_TEACHER.equals(requestTypeEnum) && object instanceof ClassInfoData) {
            ClassInfoData data = (ClassInfoData) object;
            mAdapter.clear();
            // Add order is display order: the class name on top, then school, grade and teacher,
            // each a label resource paired with its value.
            mAdapter.add(MyClassHeaderEntity.create(0, data.class_name));
            mAdapter.add(MyClassDetailEntity.create(R.string.ssound_txt_my_class_school, data.school_name));
            mAdapter.add(MyClassDetailEntity.create(R.string.ssound_txt_my_class_grade, data.grade_name));
            mAdapter.add(MyClassDetailEntity.create(R.string.ssound_txt_my_class_teacher, data.teacher_name));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        // The list keeps whatever it showed before, and nothing retries the request.
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // Only this event reloads; every event still reaches the base class through the super call
        // above.
        if (event.eventType == EventType.EVENT_REFRESH_TASK_DATA) {
            loadClass();
        }
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    @Override
    public String getPageName() {
        return "MyClassActivity";
    }
}
