/*
 * Plain holder for one period entry: a selected flag, display text, the period number and its book
 * list. Identity rests on period alone.
 */
package com.galnerex.practive.adapter.delegate;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;

import java.util.List;

public class ChooseBookEntity {
    public boolean selected;
    public String txt;
    public int period;
    public List<TextBookSelectInfo> textBookSelectInfo;

    public static ChooseBookEntity instance(int period, String txt, boolean selected) {
        ChooseBookEntity entity = new ChooseBookEntity();
        entity.txt = txt;
        entity.period = period;
        entity.selected = selected;
        return entity;
    }

    @Override
    public int hashCode() {
        // Hash and equality both use period only, so two entries with the same period but
        // different text or selection count as duplicates in sets and maps.
        return period;
    }

    @Override
    public boolean equals(Object entity) {
        if (entity instanceof ChooseBookEntity) {
            return period == ((ChooseBookEntity) entity).period;
        }
        // Any argument that is not a ChooseBookEntity falls back to Object identity.
        return super.equals(entity);
    }
}
