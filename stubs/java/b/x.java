// Adapter for the obfuscated request body the code imports as b.x (JsonPostTask): wraps okhttp3.RequestBody.
package b;

import okhttp3.RequestBody;

public final class x {

    final RequestBody body;

    private x(RequestBody body) {
        this.body = body;
    }

    /** RequestBody.create(MediaType, String) */
    public static x a(s contentType, String content) {
        return new x(RequestBody.create(contentType == null ? null : contentType.mediaType, content));
    }
}
