package com.zalvalix.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * custom image view to make image in square shape
 */
public class SquareImageView extends ImageView {


    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Will make image in square shape.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions makes the measured height follow the width,
        // so the view always comes out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec); //set width & height equal

    }
}
