/*
 * Binds one started assignment to a task card. It formats the end date, wraps the title with
 * getVariantString, picks a status badge, and fills the unit text from either a plain string or a
 * JSON structure. The action button's label comes from getTextBtn. Each click logs a tracking
 * event through the shared args map, then either opens the membership flow (payActivityVipCenter)
 * or routes by category. VIP status and the item's allow flag are read once per bind and reused by
 * the click listener.
 */
package com.galnerex.task.ui.adapter.tasks;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.task.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import com.alibaba.fastjson.JSON;
import unnamed.TLogHelper;
import unnamed.TrackerFacade;
import unnamed.ViewUtil;

public class YHXSWorkInfoDelegate implements ItemViewDelegate<XSUnFinishAppWorkListEntity.StartedBean> {

    private final int[] screenParams;
    private final int width;

    public YHXSWorkInfoDelegate() {
        screenParams = XSScreenUtils.getScreenParams();
        // Keeps 85% of the first value from getScreenParams, truncated by the cast; for example
        // 1000 gives 850 and 1080 gives 918.
        width = (int) (screenParams[0] * 0.85);
        this.args = new HashMap<>();
    }


    @Override
    public int getItemType(List data, int position) {
        // Every position gets the same card layout, so neither data nor position is inspected.
        return R.layout.ssound_task_card_layout_youtoo;
    }

    /**
     * One map is shared by every click listener this delegate creates; each click clears and
     * refills it before tracking, so it only holds the latest click's values.
     */
    private final Map<String, String> args;

    @Override
    public void handlerWayForItem(final XSUnFinishAppWorkListEntity.StartedBean item, final BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        // This context supplies drawables and is later handed to routing and payActivityVipCenter,
        // which casts it to Activity on the dialog path.
        Context context = holder.getItemView().getContext();

        String jobEndTime = item.getEnd_date();
        String endTime = TimeUtil.getFormatTime2(jobEndTime);
        holder.setText(R.id.id_task_card_end_time, ViewUtil.getString(R.string.ssound_txt_task_job_end_time, endTime));
        String variantString = getVariantString(item.getAstring());
        holder.setText(R.id.id_task_card_title, variantString);

        ImageView imgTip = (ImageView) holder.getViewById(R.id.id_task_card_img_icon);
        // Badge priority is returned, then redo, then past due; INVISIBLE rather than GONE keeps
        // the icon's space in the card.
        if (item.getIs_return() == 1) {
            imgTip.setVisibility(View.VISIBLE);
            imgTip.setBackground(context.getResources().getDrawable(R.drawable.ssound_work_return_youtoo));
        } else if (item.getRedo_state().equals("1")) {
            imgTip.setVisibility(View.VISIBLE);
            imgTip.setBackground(context.getResources().getDrawable(R.drawable.ssound_work_redo_youtoo));
        } else if (item.getPast_due() > 0) {
            imgTip.setVisibility(View.VISIBLE);
            imgTip.setBackground(context.getResources().getDrawable(R.drawable.ssound_work_again_youtoo));
        } else {
            imgTip.setVisibility(View.INVISIBLE);
        }

        TextView textView = (TextView) holder.getViewById(R.id.id_task_card_unit_info);
        // unit_lessons may be a String, shown as is, or an object that fastjson converts and
        // org.json then re-parses.
        Object units = item.getUnit_lessons();
        if (units != null) {
            textView.setVisibility(View.VISIBLE);
            if (units instanceof String) {
                String data = (String) units;
                TLogHelper.info("CDLog", position + " String数据: " + data);
                textView.setText(data);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(JSON.toJSON(units)));
                    TLogHelper.info("CDLog", position + " Object数据: " + jsonObject.toString());

                    StringBuilder builder = new StringBuilder();
                    // "unit" may be an object whose values each carry unit_name, or an array of
                    // such objects; either way each name goes on its own line, e.g.
                    // [{"unit_name":"A"},{"unit_name":"B"}] gives "A\nB".
                    if (jsonObject.optJSONObject("unit") instanceof JSONObject) {
                        JSONObject unit = jsonObject.optJSONObject("unit");
                        if (unit.keys() != null) {
                            Iterator<String> keys = unit.keys();
                            while (keys.hasNext()) {
                                // optString yields an empty line when unit_name is absent, whereas
                                // the array branch's getString throws instead.
                                builder.append(unit.optJSONObject(keys.next()).optString("unit_name"));
                                builder.append("\n");
                            }
                            // Drops the trailing newline; an empty builder yields "".
                            textView.setText(builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1).toString() : "");
                        }
                    } else {
                        JSONArray arr = jsonObject.optJSONArray("unit");
                        for (int i = 0; arr != null && i < arr.length(); i++) {
                            builder.append(arr.optJSONObject(i).getString("unit_name"));
                            builder.append("\n");
                        }
                        textView.setText(builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1).toString() : "");
                    }
                } catch (JSONException jx) {
                    TLogHelper.info("CDLog", "JSONException");
                    textView.setText("");
                }
            }
        } else {
            textView.setVisibility(View.INVISIBLE);
        }

        TextView operate = (TextView) holder.getViewById(R.id.id_task_card_start_job);

        boolean vip = UserInfoConfigs.getInstance().isVip();
        // A value of 0 marks VIP, so the test below passes for VIP users or items with allow == 1;
        // otherwise the button shows the VIP background with no text.
        Integer lockResId = vip ? 0 : R.drawable.ssound_ic_lock_not_vip_youtoo;
        boolean hasPower = item.getAllow() == 1;
        final boolean finalHasPower = hasPower;
        if (lockResId == 0 || hasPower) {
            operate.setText(getTextBtn(item, hasPower));
            ViewUtil.setCompoundDrawables(operate, new Drawable[]{null});
            operate.setBackground(context.getResources().getDrawable(R.drawable.ssound_card_icon_task_ffa000_youtoo));
        } else {
            operate.setText("");
            operate.setBackground(context.getResources().getDrawable(R.drawable.ssound_icon_vip_youtoo));
        }
        // These are captured at bind time, so the click uses the status from when the row was
        // bound, not the current one.
        final Boolean finalVip = vip;
        operate.setOnClickListener(v -> {

            args.clear();
            args.put("result_id", item.getId());
            args.put("category", item.getCategory());
            TrackerFacade.ctrlClickedWithArgs("StartWork", args);

            if (!finalVip && !finalHasPower) {
                payActivityVipCenter(context);
            } else {

                String pagerId = item.getPager_id();
                String category = item.getCategory();

                // The first matching branch wins: the oral or listener category (compared as
                // strings) goes to the mock exam; writing and dubbing need the category parsed to
                // int; anything else opens the generic task detail.
                if (TextUtils.equals(String.valueOf(QuestionType.TASK_JOB_TYPE_ORAL), category)
                        || TextUtils.equals(
                                String.valueOf(QuestionType.TASK_JOB_TYPE_LISTENER), category)) {
                    // 1.模考
                    CoreRouter.getInstance().mockExamActivityAnswerHome(context, item.getCreated(), pagerId, item.getTask_id(), item.getAstring(), item.getId(), true, new RouterNavCallback() {
                        // onLost runs when the router finds no target, so a toast reports that the
                        // mock exam module is missing.
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            ToastUtils.showShort("未安装模考模块");
                        }
                    });
                } else if (QuestionType.isWriting(XSNumberFormatUtils.stringFormatInt(category))) {
                    // 2.写作
                    CoreRouter.getInstance().jumpToCompositionWorkDetail(item.getId(), item.getAstring(), category);
                } else if (QuestionType.isDubbing(XSNumberFormatUtils.stringFormatInt(category))) {
                    // 3.配音
                    CoreRouter.getInstance().jumpToDubbingDesc(item.getId(), category);
                } else {
                    // 4.其他题型
                    CoreRouter.getInstance().jumpToTaskDetail(item.getId());
                }
            }
        });
    }

    /**
     * When the build enables payment, this routes to the VIP center and, if that route is lost,
     * falls back to a configured callback or else a toast. Otherwise it shows the VIP dialog,
     * which needs the context to be an Activity.
     */
    private void payActivityVipCenter(Context context) {
        if (BuildConfigs.getInstance().isTopay()) {
            CoreRouter.getInstance().payActivityVipCenter(context, new RouterNavCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                        BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                    } else {
                        ToastUtils.showShort("未添加支付页面");
                    }
                }
            });
        } else {
            XSDialogUtils.showVipDialog((Activity) context);
        }

    }

    /**
     * Label priority is past_due equal to 1, then returned or redo, then start; the badge instead
     * accepts any positive past_due, so a value of 2 shows the badge but the start label.
     */
    private String getTextBtn(XSUnFinishAppWorkListEntity.StartedBean item, boolean hasPower) {
        String btnTxt;
        boolean vip = (UserInfoConfigs.getInstance().isVip());
        if (!vip && !hasPower) {
            btnTxt = "VIP";
        } else if (item.getPast_due() == 1) {
            btnTxt = ViewUtil.getString(R.string.ssound_txt_task_fix_up_job);
        } else if (item.getIs_return() == 1 || item.getRedo_state().equals("1")) {
            btnTxt = ViewUtil.getString(R.string.ssound_txt_task_redo_job_train);
        } else {
            btnTxt = ViewUtil.getString(R.string.ssound_txt_task_start_job);
        }
        return btnTxt;
    }

    //中文字符计1个宽度，其他字符计0.5个宽度，达到12时在该处插入换行
    private String getVariantString(String title) {
        // The loop stops at the first index i where the width reaches 12 or 12.5; steps of 0.5 or
        // 1 always land on one of those. With 13 Chinese characters, width 12 is reached at i =
        // 11, so the title splits into 11 characters, a newline and 2 characters. With exactly 12
        // characters, 11 > 11 fails and no break is added.
        int length = title.length();

        // If the width never reaches 12, this default still splits titles of 22 or 23 non-Chinese
        // characters after index 20.
        int num = 20;
        float testNum = 0;
        for (int i = 0; i < length; i++) {
            String substring = title.substring(i, i + 1);
            boolean matched = substring.matches("[\u4E00-\u9FA5]");
            if (matched) {
                testNum++;
            } else {
                testNum += 0.5;
            }
            if (testNum == 12 || testNum == 12.5) {
                num = i;
                break;
            }

        }
        int length1 = title.length();
        if (length1 - 1 > num) {
            String substringFirst = title.substring(0, num);
            String substringSecond = title.substring(num);
            title = substringFirst + "\n" + substringSecond;
        }

        Log.d("juese", " variantString   " + title);
        return title;
    }
}
