// Adapter for the obfuscated response the code imports as b.y (JsonPostTask): wraps okhttp3.Response.
package b;

import okhttp3.Response;

public final class y {

    private final Response response;

    y(Response response) {
        this.response = response;
    }

    /** isSuccessful() */
    public boolean uO() {
        return response.isSuccessful();
    }

    /** body() */
    public z uQ() {
        return new z(response.body());
    }

    public String message() {
        return response.message();
    }
}
