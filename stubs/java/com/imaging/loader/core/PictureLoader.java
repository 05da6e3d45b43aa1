// Adapter for the image loader the code imports as com.imaging.loader.core.PictureLoader (CurrentApplication):
// initialises the one Universal Image Loader ImageLoader.getInstance() that com.d.a.b.d_2 also uses.
package com.imaging.loader.core;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class PictureLoader {

    private static final PictureLoader INSTANCE = new PictureLoader();

    private PictureLoader() {
    }

    public static PictureLoader getInstance() {
        return INSTANCE;
    }

    public void init(LoaderConfiguration configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }
}
