// Stand-in for the ads SDK's NativeExpressAdView (the SDK is not served here): like the AdView
// stand-in, it never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
