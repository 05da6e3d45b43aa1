// Adapter for the obfuscated request the code imports as b.w, with its builder w.a_2 (JsonPostTask):
// wraps okhttp3.Request and Request.Builder.
package b;

import okhttp3.Request;

public final class w {

    final Request request;

    private w(Request request) {
        this.request = request;
    }

    public static class a_2 {

        private final Request.Builder builder = new Request.Builder();

        public a_2() {
        }

        /** Builder.url(String) */
        public a_2 cO(String url) {
            builder.url(url);
            return this;
        }

        /** Builder.post(RequestBody) */
        public a_2 a(x body) {
            builder.post(body.body);
            return this;
        }

        /** Builder.build() */
        public w uJ() {
            return new w(builder.build());
        }
    }
}
