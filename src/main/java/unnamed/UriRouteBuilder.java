/*
 * Fluent wrapper around Uri.Builder for building navigation URIs. It starts from a scheme, sets
 * authority and path, and appends query parameters. Int and boolean values are turned into
 * strings.
 */
package unnamed;

import android.net.Uri;

public class UriRouteBuilder {
    /**
     * Protected, so subclasses can reach the underlying builder directly.
     */
    protected Uri.Builder builder = new Uri.Builder();

    public static UriRouteBuilder withScheme(String scheme) {
        UriRouteBuilder builder = new UriRouteBuilder();
        builder.builder.scheme(scheme);
        return builder;
    }

    public UriRouteBuilder authority(String authority) {
        builder.authority(authority);
        return this;
    }

    /**
     * Each call replaces the path set earlier.
     */
    public UriRouteBuilder path(String path) {
        builder.path(path);
        return this;
    }

    /**
     * Parameters are appended in call order, and the same key may appear more than once.
     */
    public UriRouteBuilder appendParam(String key, String value) {
        builder.appendQueryParameter(key, value);
        return this;
    }

    /**
     * Uses String.valueOf, so 5 becomes "5" and true becomes "true".
     */
    public UriRouteBuilder appendParam(String key, int value) {
        builder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    public UriRouteBuilder appendParam(String key, boolean value) {
        builder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    /**
     * Returns a new Uri each time, so build can be called again after more changes.
     */
    public Uri build() {
        return builder.build();
    }
}
