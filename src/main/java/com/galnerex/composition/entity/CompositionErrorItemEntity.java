/*
 * Holds one parsed error item with a display state, and orders items by their start position.
 */
package com.galnerex.composition.entity;

import java.util.List;

public class CompositionErrorItemEntity implements Comparable<CompositionErrorItemEntity> {
    // 错误状态 effective（生效，为红色），normal（原始状态，黑色），delete（待删除，绿色）
    public State         state = State.NORMAL;
    public String type;
    public int index;
    public List<Integer> indexs;
    public String str3;
    public String str4;

    public CompositionErrorItemEntity(String type, int index, List<Integer> indexs, String str3, String str4) {
        this.type = type;
        this.index = index;
        this.indexs = indexs;
        this.str3 = str3;
        this.str4 = str4;
    }

    @Override
    public int compareTo(CompositionErrorItemEntity o) {
        // The substitution and deletion-multiple types take their position from the first indexs
        // entry and need a non-empty list; other types use index. A substitution with indexs [7]
        // against an item with index 3 returns 4.
        int selfIndex =
                (this.type.equals("substitution")
                        || this.type.equals("deletion-multiple"))
                        ? this.indexs.get(0) : this.index;
        int otherIndex =
                (o.type.equals("substitution")
                        || o.type.equals("deletion-multiple"))
                        ? o.indexs.get(0) : o.index;
        return selfIndex - otherIndex;
    }

    /**
     * 错误的状态
     */
    public static enum State {
        // 生效，为红色
        EFFECTIVE,
        // 原始状态，黑色
        NORMAL,
        // 待删除，绿色
        DELETE
    }
}
