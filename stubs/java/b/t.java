// Adapter for the obfuscated HTTP client the code imports as b.t, with its builder t.a_2 (JsonPostTask):
// wraps okhttp3.OkHttpClient and OkHttpClient.Builder.
package b;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class t {

    private final OkHttpClient client;

    private t(OkHttpClient client) {
        this.client = client;
    }

    /** newCall(Request) */
    public e b(w request) {
        return new e(client.newCall(request.request));
    }

    public static class a_2 {

        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a_2() {
        }

        /** 连接超时 */
        public a_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** 读超时 */
        public a_2 b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** 写超时 */
        public a_2 c(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        /** build() */
        public t uD() {
            return new t(builder.build());
        }
    }
}
