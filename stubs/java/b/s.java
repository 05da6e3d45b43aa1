// Adapter for the obfuscated media type the code imports as b.s (JsonPostTask): wraps okhttp3.MediaType.
package b;

import okhttp3.MediaType;

public final class s {

    final MediaType mediaType;

    private s(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** MediaType.parse */
    public static s cL(String string) {
        MediaType parsed = MediaType.parse(string);
        return parsed == null ? null : new s(parsed);
    }
}
