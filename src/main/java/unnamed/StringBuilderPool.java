/*
 * Hands out a per-thread, reusable ResettableStringBuilder with clear-on-read turned on. The
 * pooled builder goes back to empty once the caller reads it with toString. If a caller never
 * reads it, the next get on that thread swaps in a fresh builder with capacity 96.
 */
package unnamed;

public class StringBuilderPool {

    /**
     * Created lazily on the first obtain. The check-lock-check in initPool keeps it to a single
     * instance.
     */
    private static ThreadLocalCache<ResettableStringBuilder> pool;

    public static ResettableStringBuilder obtain() {
        initPool();

        ResettableStringBuilder result = null;
        ResettableStringBuilder builder = pool.get();
        // Only an empty builder is reused. Anything else gets a new builder of capacity 32, which
        // is not stored in the pool.
        if (builder != null && builder.length() == 0) {
            builder.setClearOnRead(true);
            result = builder;
        } else {
            result = new ResettableStringBuilder(32);
        }
        return result;
    }

    private static void initPool() {
        if (pool == null) {
            synchronized (StringBuilderPool.class) {
                if (pool == null) {
                    pool = new ThreadLocalCache<>();
                    pool.setRecycler(new ThreadLocalCache.ObjectRecycler<ResettableStringBuilder>() {
                        @Override
                        public ResettableStringBuilder reset(ResettableStringBuilder builder) {
                            return recycle(builder);
                        }

                        @Override
                        public ResettableStringBuilder create() {
                            return newBuilder();
                        }

                        public ResettableStringBuilder newBuilder() {
                            return new ResettableStringBuilder(96);
                        }

                        // If the stored builder still holds text, it is flagged clear-on-read and
                        // a new empty builder is returned to take its place. An empty builder
                        // returns null, so it stays stored.
                        public ResettableStringBuilder recycle(ResettableStringBuilder builder) {
                            ResettableStringBuilder result = null;
                            if (builder != null && builder.length() != 0) {
                                builder.setClearOnRead(true);
                                result = newBuilder();
                            }
                            return result;
                        }
                    });
                }
            }
        }
    }
}
