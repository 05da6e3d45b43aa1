/*
 * Holds one package-private ImageView field and declares no methods.
 */
package com.obdavio.pay.data;

import android.widget.ImageView;

public class LiveShop {

    ImageView imageView;
}
