/*
 * Text view that forces its compound drawables to a fixed size read from XML attributes. After the
 * superclass has loaded the drawables, each non-null one gets bounds of iconWidth by iconHeight.
 * They are then set back with setCompoundDrawables, which keeps those bounds instead of the
 * drawables' intrinsic sizes.
 */
package com.lorvalin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvalin.StyleableIds;

public class LTIconTextView extends TextView {

    /**
     * icon的宽
     */
    private int iconWidth;
    /**
     * icon的高
     */
    private int iconHeight;

    public LTIconTextView(Context context) {
        this(context, null);
    }

    public LTIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                StyleableIds.IconTextView);
        int cnt = ta.getIndexCount();
        for (int i = 0; i < cnt; i++) {
            int attr = ta.getIndex(i);
            if (attr == StyleableIds.IconTextView_iconWidth) {
                // getDimension yields pixels as a float and the cast truncates, so 24.75 becomes
                // 24.
                iconWidth = (int) ta.getDimension(attr, 0f);
            } else if (attr == StyleableIds.IconTextView_iconHeight) {
                iconHeight = (int) ta.getDimension(attr, 0f);
            }
        }

        // Both sizes must be positive; if either attribute is missing, every drawable keeps its
        // own size.
        if (iconWidth > 0 && iconHeight > 0) {
            Drawable[] compoundDrawables = this.getCompoundDrawables();
            for (Drawable dr : compoundDrawables) {
                if (dr != null) {
                    dr.setBounds(0, 0, iconWidth, iconHeight);
                }
            }

            this.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1],
                    compoundDrawables[2], compoundDrawables[3]);
        }
        ta.recycle();

    }

}
