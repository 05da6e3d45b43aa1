// Adapter for the image loader configuration the code imports as com.imaging.loader.core.LoaderConfiguration
// (CurrentApplication): wraps Universal Image Loader's ImageLoaderConfiguration and its Builder.
package com.imaging.loader.core;

import android.content.Context;

import com.imaging.loader.cache.disk.naming.CacheFileNameGenerator;
import com.imaging.loader.core.assist.QueueOrder;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class LoaderConfiguration {

    final ImageLoaderConfiguration configuration;

    private LoaderConfiguration(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class Builder {

        private final ImageLoaderConfiguration.Builder builder;

        public Builder(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public Builder threadPriority(int priority) {
            builder.threadPriority(priority);
            return this;
        }

        /** 内存中同一图片只缓存一种尺寸 */
        public Builder singleSizeInMemory() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public Builder fileNameGenerator(CacheFileNameGenerator generator) {
            builder.diskCacheFileNameGenerator(generator);
            return this;
        }

        public Builder processingOrder(QueueOrder order) {
            builder.tasksProcessingOrder(QueueProcessingType.valueOf(order.name()));
            return this;
        }

        public Builder writeLogs() {
            builder.writeDebugLogs();
            return this;
        }

        public LoaderConfiguration build() {
            return new LoaderConfiguration(builder.build());
        }
    }
}
