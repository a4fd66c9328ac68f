// Stand-in for the ad SDK's banner view (not rebuilt): once loaded it shows a plain box saying "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing is fetched here, unlike the SDK; the request is ignored and the box appears at once.
     */
    public void loadAd(AdRequest request) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setPadding(0, 24, 0, 24);
        setText("Ad");
    }
}
