/* Stand-in for the speech-evaluation SDK's NativeResource (SDK not served by any registry). */
package com.xs.res;

/** Names of the offline resources; the VAD resource name is set by setOpenVad. */
public class NativeResource {
    public static String vadResourceName;
}
