/*
 * Null-tolerant checks on collections: whether one has data, and whether an index is its last or a
 * valid position. Both index checks go through isNotEmpty, so a null or empty collection gives
 * false for every position.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public   class CollectionUtil {

    /**
     * 判断集合是否存在数据
     */
    public static boolean isNotEmpty(Collection collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * 是否最后一个下标
     */
    public static boolean isLastIndex(Collection Collection, int position) {
        return isNotEmpty(Collection) && position == Collection.size() - 1;
    }

    /**
     * 是否正常的下标
     */
    public static boolean isValidIndex(Collection Collection, int position) {
        if (!isNotEmpty(Collection)) {
            return false;
        }
        int size = Collection.size();
        return position >= 0 && position < size;
    }


    /**
     * Unlike the other checks, a null list here throws NullPointerException instead of returning
     * false.
     */
    public static boolean containsString(List<String> result, String text) {
        return result.contains(text);
    }

}
