/*
 * Holds an assignment's description and image; create passes the description through
 * TextUtil.format and stores the image as given.
 */
package com.galnerex.composition.entity;

import unnamed.TextUtil;

//作文作业的详情
public class CompositionWorkDetailEntity {
    public String desc;
    public String image;


    public static CompositionWorkDetailEntity create(String desc, String image) {
        CompositionWorkDetailEntity entity = new CompositionWorkDetailEntity();
        entity.desc = TextUtil.format(desc);
        entity.image = image;
        return entity;
    }
}
