package unnamed;

import java.util.List;

/** A question for QuestionChooseView: prefix, HTML title, title image (subtitle) and options. */
public class QuestionGroup {

    public String prefix;
    public String title;
    /** Url of the question's image. */
    public String subtitle;
    public List<QuestionItemEntity> items;

    public static QuestionGroup create(String title, List<QuestionItemEntity> items) {
        return create(null, title, null, items);
    }

    public static QuestionGroup create(String title, String pic, List<QuestionItemEntity> items) {
        return create(null, title, pic, items);
    }

    public static QuestionGroup create(String prefix, String title, String pic, List<QuestionItemEntity> items) {
        QuestionGroup group = new QuestionGroup();
        group.prefix = prefix;
        group.title = title;
        group.subtitle = pic;
        group.items = items;
        return group;
    }
}
