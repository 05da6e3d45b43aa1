// Adapter for the response body returned by b.y.uQ() (JsonPostTask never names its type): wraps okhttp3.ResponseBody.
package b;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class z {

    private final ResponseBody body;

    z(ResponseBody body) {
        this.body = body;
    }

    /** string() */
    public String uV() throws IOException {
        return body == null ? "" : body.string();
    }
}
