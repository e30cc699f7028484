/*
 * Text view that applies the app's shared light typeface in each of its three constructors, so
 * instances built from code or from XML all get it.
 */
package com.zalvalix.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalvalix.app.MyApplication;

public class LightTextView extends AppCompatTextView {


    public LightTextView(Context context) {
        super(context);
        setTypeface(context);
    }

    public LightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);
    }

    public LightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(context);
    }


    private void setTypeface(Context context) {

        // Skipped when isInEditMode is true, so a layout editor preview keeps the default face.
        if (context != null && !isInEditMode()) {
            this.setTypeface(MyApplication.getLightFont());
        }


    }
}
