package com.ixnevel.corelib.entity;

/**
 * A composition task to open: its result, title, category and content.
 */
public class CompositionWorkDataEntity {
    public String resultId;
    public String title;
    public String category;
    public String contentId;
    public String compositionId;

    public static CompositionWorkDataEntity createEntity(String resultId, String title, String category,
            String contentId, String compositionId) {
        CompositionWorkDataEntity entity = new CompositionWorkDataEntity();
        entity.resultId = resultId;
        entity.title = title;
        entity.category = category;
        entity.contentId = contentId;
        entity.compositionId = compositionId;
        return entity;
    }
}
