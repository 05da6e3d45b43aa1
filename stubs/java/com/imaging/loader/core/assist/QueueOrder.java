// Stand-in for the image loader's task order the code imports as com.imaging.loader.core.assist.QueueOrder:
// the same two orders as Universal Image Loader's QueueProcessingType (mapped by name in LoaderConfiguration).
package com.imaging.loader.core.assist;

public enum QueueOrder {
    FIFO, LIFO
}
