/*
 * Keeps one object per thread behind a SoftReference, so the garbage collector can reclaim it
 * under memory pressure. On each get, the recycler may reset the cached object or replace it; if
 * the reference has been cleared or was never set, the recycler creates a new one.
 */
package unnamed;

import java.lang.ref.SoftReference;

public class ThreadLocalCache<T> {
    private ThreadLocal<SoftReference<T>> threadLocal = new ThreadLocal<>();
    /**
     * With no recycler, get returns the cached item unchanged, or null if nothing is cached.
     */
    private ObjectRecycler<T> recycler = null;

    public interface ObjectRecycler<T> {
        T reset(T obj);

        T create();
    }

    /**
     * The parameter is a raw type, so any recycler is accepted without a generic type check.
     */
    public void setRecycler(ObjectRecycler recycler) {
        this.recycler = recycler;
    }

    public T get() {
        T result;

        SoftReference<T> softReference = threadLocal.get();
        result = softReference != null ? softReference.get() : null;

        if (result != null) {
            if (recycler != null) {
                // A null from reset keeps the current item. A non-null result becomes the stored
                // item and is the one returned.
                T item = recycler.reset(result);
                if (item != null) {
                    threadLocal.remove();
                    threadLocal.set(new SoftReference<>(item));
                    result = item;
                }
            }
        } else {
            // The new item is stored only when it is not null, so a recycler that returns null
            // from create leaves nothing cached.
            result = createItem();
            if (result != null) {
                softReference = new SoftReference<>(result);
                threadLocal.set(softReference);
            }
        }
        return result;
    }

    private T createItem() {
        return recycler != null ? recycler.create() : null;
    }
}
