// Adapter for the obfuscated display options the code imports as com.d.a.b.c_2, with builder c_2.a_2
// (ImageDisplayHelper): wraps Universal Image Loader's DisplayImageOptions and its Builder.
package com.d.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class c_2 {

    final DisplayImageOptions options;

    private c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class a_2 {

        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public a_2() {
        }

        /** 加载中显示的图片 */
        public a_2 dc(int imageRes) {
            builder.showImageOnLoading(imageRes);
            return this;
        }

        /** 地址为空时显示的图片 */
        public a_2 dd(int imageRes) {
            builder.showImageForEmptyUri(imageRes);
            return this;
        }

        /** 加载失败时显示的图片 */
        public a_2 de(int imageRes) {
            builder.showImageOnFail(imageRes);
            return this;
        }

        /** 内存缓存 */
        public a_2 al(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        /** 磁盘缓存 */
        public a_2 am(boolean cacheOnDisk) {
            builder.cacheOnDisk(cacheOnDisk);
            return this;
        }

        public c_2 pQ() {
            return new c_2(builder.build());
        }
    }
}
