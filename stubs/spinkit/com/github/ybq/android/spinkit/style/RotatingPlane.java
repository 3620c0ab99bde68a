/*
 * Stand-in for the SpinKit library's RotatingPlane animation: a plain square in the app's green,
 * set as the SpinKitView's indeterminate drawable.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.drawable.ColorDrawable;

public class RotatingPlane extends ColorDrawable {

    public RotatingPlane() {
        super(0xFF2E7D32);
    }
}
