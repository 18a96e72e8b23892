/*
 * Holds one line of a role-play dialogue: its text, role, reference and recorded audio paths,
 * evaluation result, and the UI flags that the list delegate reads and writes. instance() builds
 * an item from a sentence bean, derives the network and local audio paths and a recording time,
 * and links the item to the presenter that runs the session. The item is Parcelable, so the Parcel
 * constructor and writeToParcel must keep the same field order. isMe() asks the parent presenter
 * for the current role, so it needs parent to be set.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.ui.presenter.XSRolePlayPresenter;
import com.galnerex.interactive.ui.presenter.XSRolePlayPreviewPresenter;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import org.json.JSONObject;

/**
 * 角色扮演聊天体 ,当前有区分本人和其他人消息
 */
public class RolePlayItem implements Parcelable {
    /**
     * Codes for msgType: 0 marks the user's own lines and 1 marks other speakers' lines.
     */
    static final int MSG_TYPE_ME = 0;
    static final int MSG_TYPE_OTHER = 1;
    public int index;
    public int msgType;
    public String questionTitle;
    public boolean isPlaying;
    public boolean isStartRecording;
    public boolean isStartRolePlay;
    public long recordTime;
    protected boolean isRecorded;
    public boolean isExpand;
    public String msg;
    public String evaluation;
    public String msgAudio;
    public String msgNetAudio;
    public String myMsgAudio;
    public String myMsgNetAudio;
    //评测结果
    public String evalJsonStr;
    /**
     * The delegate shows a score in place of the record control when this parsed result is
     * non-null. The raw evalJsonStr only chooses the bubble tint.
     */
    public JSONObject evalJson;
    public int score;
    public String roleInfo;
    public String msgId;
    //上下文，用于传递父 presenter
    public XSRolePlayPresenter parent;
    public XSRolePlayPreviewPresenter preViewParent;
    public Spanned evalSpan;
    public boolean isEvalError;
    public boolean isPractice;


    /**
     * Builds an item from a sentence bean. All state flags start false, evaluation fields start
     * null, and msgType keeps 0.
     */
    public static RolePlayItem instance(XSRolePlayPresenter presenter,
                                        XSRolePlayEntity.ContentBean.SectionBean.SentenceBean bean,
                                        int index) {
        RolePlayItem item = new RolePlayItem();
        String astring = bean.getAstring();
        String evaluation = bean.getEvaluation();
        item.msg = astring;
        item.evaluation = evaluation;
        item.roleInfo = bean.getRole();
        String sound_eng_url = bean.getSound_eng_url();
        // The host and the sound path are joined with no separator, so any slash between them must
        // come from the configured host or from the path itself.
        item.msgNetAudio = BuildConfigs.getInstance().getDataHost() + sound_eng_url;
        // The local path is derived from the same relative sound path as the network address, so
        // both point to the same clip.
        item.msgAudio = FileUtil.getAudioPath(sound_eng_url);
        item.msgId = bean.getId();
        item.parent = presenter;
        // The record duration is computed from the sentence text, and the delegate later hands it
        // to the progress control.
        item.recordTime = HelpUtils.getRecordTime(astring);
        item.index = index;
        return item;
    }

    public RolePlayItem() {

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, and booleans arrive as
     * single bytes where non-zero means true. index, isStartRolePlay, evalJson, parent,
     * preViewParent, evalSpan, isEvalError and isPractice are not carried, so they keep their
     * defaults in the rebuilt item.
     */
    protected RolePlayItem(Parcel in) {
        msgType = in.readInt();
        questionTitle = in.readString();
        isPlaying = in.readByte() != 0;
        isStartRecording = in.readByte() != 0;
        recordTime = in.readLong();
        isRecorded = in.readByte() != 0;
        isExpand = in.readByte() != 0;
        msg = in.readString();
        evaluation = in.readString();
        msgAudio = in.readString();
        msgNetAudio = in.readString();
        myMsgAudio = in.readString();
        myMsgNetAudio = in.readString();
        score = in.readInt();
        roleInfo = in.readString();
        msgId = in.readString();
        evalJsonStr = in.readString();
    }

    public static final Creator<RolePlayItem> CREATOR = new Creator<RolePlayItem>() {
        @Override
        public RolePlayItem createFromParcel(Parcel in) {
            return new RolePlayItem(in);
        }

        @Override
        public RolePlayItem[] newArray(int size) {
            return new RolePlayItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here must be read at the same position in the Parcel constructor;
        // otherwise every later value is read from the wrong slot.
        dest.writeInt(msgType);
        dest.writeString(questionTitle);
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeByte((byte) (isStartRecording ? 1 : 0));
        dest.writeLong(recordTime);
        dest.writeByte((byte) (isRecorded ? 1 : 0));
        dest.writeByte((byte) (isExpand ? 1 : 0));
        dest.writeString(msg);
        dest.writeString(evaluation);
        dest.writeString(msgAudio);
        dest.writeString(msgNetAudio);
        dest.writeString(myMsgAudio);
        dest.writeString(myMsgNetAudio);
        dest.writeInt(score);
        dest.writeString(roleInfo);
        dest.writeString(msgId);
        dest.writeString(evalJsonStr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns true when this line's role matches the role the parent presenter currently plays.
     * TextUtils.equals treats two nulls as equal. parent must be non-null.
     */
    public boolean isMe() {
        String currRoleInfo = parent.getCurrRoleInfo();
        return TextUtils.equals(currRoleInfo, roleInfo);
    }

}
