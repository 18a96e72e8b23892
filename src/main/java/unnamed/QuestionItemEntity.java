package unnamed;

import android.text.TextUtils;

/** One option of a QuestionChooseView question. */
public class QuestionItemEntity {

    /** Option id. */
    public String index;
    /** Option letter, e.g. "A". */
    public String label;
    /** Option text (HTML). */
    public String content;
    public String imageUrl;
    public boolean selected;
    /** Result mode: shows right and chosen answers instead of taking taps. */
    public boolean showResult;
    private String correctId;
    private String myAnswerId;

    /** An option in result mode, marked against the right and the learner's answer ids. */
    public static QuestionItemEntity create(String id, String flag, String title, String pic,
                                            String correctId, String myAnswerId) {
        QuestionItemEntity entity = new QuestionItemEntity();
        entity.index = id;
        entity.label = flag;
        entity.content = title;
        entity.imageUrl = pic;
        entity.showResult = true;
        entity.correctId = correctId;
        entity.myAnswerId = myAnswerId;
        return entity;
    }

    public boolean isRightAnswer() {
        return !TextUtils.isEmpty(index) && TextUtils.equals(index, correctId);
    }

    public boolean isUserAnswer() {
        return !TextUtils.isEmpty(index) && TextUtils.equals(index, myAnswerId);
    }
}
