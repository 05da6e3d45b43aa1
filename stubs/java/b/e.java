// Adapter for the call object returned by b.t.b(b.w) (JsonPostTask never names its type): wraps okhttp3.Call.
package b;

import java.io.IOException;

import okhttp3.Call;

public final class e {

    private final Call call;

    e(Call call) {
        this.call = call;
    }

    /** execute() */
    public y tK() throws IOException {
        return new y(call.execute());
    }
}
