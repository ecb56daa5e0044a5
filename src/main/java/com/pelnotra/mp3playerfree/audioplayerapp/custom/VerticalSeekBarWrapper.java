/*
 * Hosts a VerticalSeekBar as its first child and sizes and places it so that it fills the wrapper
 * vertically. When the child reports useViewRotation, the child is measured with width and height
 * swapped and stretched to the padded height. layoutChildSeekBar then rotates it by 90 or 270
 * degrees and translates it back into place. Otherwise onSizeChanged lays the child out upright at
 * the padded height and centres it with a left margin. onMeasure takes the wrapper's size from the
 * child unless the width is exact, and onSizeChanged redoes the child's layout on every size
 * change.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

public class VerticalSeekBarWrapper extends FrameLayout {
    public VerticalSeekBarWrapper(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    /**
     * Only the first child is checked. It returns null when there are no children or when the
     * first child is not a VerticalSeekBar.
     */
    private com.pelnotra.mp3playerfree.audioplayerapp.custom.VerticalSeekBar getChildSeekBar() {
        View seekBarChild = null;
        if (getChildCount() > 0) {
            seekBarChild = getChildAt(0);
        } else {
            seekBarChild = null;
        }
        if (seekBarChild instanceof VerticalSeekBar) {
            return (VerticalSeekBar) seekBarChild;
        }
        return null;
    }

    // Stretches the child along the wrapper's height, then rotates and shifts it into the wrapper's bounds
    public final void layoutChildSeekBar(int width, int height) {
        VerticalSeekBar verticalSeekBar = this.getChildSeekBar();
        if (verticalSeekBar == null) return;


        // The layout direction decides which edge the pivot sits on and how the translations are
        // signed.
        boolean leftToRight = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR;

        // Any angle other than 90 or 270 reaches the default branch. That branch returns after the
        // layout params and pivot are set, leaving rotation and translation as they were.
        int rotationAngle = verticalSeekBar.getRotationAngle();

        int measuredWidth = verticalSeekBar.getMeasuredWidth();
        int measuredHeight = verticalSeekBar.getMeasuredHeight();
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();
        // Offset centres the rotated bar across the padded width. With width 100, 10 pixels of
        // padding on each side and a thickness of 40, it is (80 - 40) * 0.5 = 20. It goes negative
        // when the thickness exceeds the padded width.
        float offset = Math.max(0, width - (paddingLeft + paddingRight)) - measuredHeight;
        offset *= 0.5f;

        ViewGroup.LayoutParams layoutParams = verticalSeekBar.getLayoutParams();
        // Before rotation, the bar's width becomes the wrapper's padded height. Its height is
        // WRAP_CONTENT, so it keeps its natural thickness.
        layoutParams.width = Math.max(0, height - (paddingTop + paddingBottom));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        verticalSeekBar.setLayoutParams(layoutParams);

        // In left-to-right layouts the pivot is the bar's top-left corner. In right-to-left
        // layouts it is the far end of the unrotated bar, whose length is the padded height.
        float pivotX = leftToRight ? 0.0f : (float)Math.max(0, height - (paddingTop + paddingBottom));
        verticalSeekBar.setPivotX(pivotX);
        verticalSeekBar.setPivotY(0.0f);

        switch (rotationAngle) {
            default: {
                return;
            }
            case 90: {
                // Rotating 90 degrees about the top-left pivot swings the bar to the left of the
                // pivot. It is therefore pushed right by offset plus its thickness: with the
                // numbers above, 20 + 40 = 60, which leaves it between x 20 and x 60.
                verticalSeekBar.setRotation(90.0f);
                if (leftToRight) {
                    verticalSeekBar.setTranslationX(offset + (float)measuredHeight);
                    verticalSeekBar.setTranslationY(0.0f);
                } else {
                    verticalSeekBar.setTranslationX(-offset);
                    verticalSeekBar.setTranslationY((float)measuredWidth);
                }
                return;
            }
            // Case 270 has no body, so it falls out of the switch into the 270-degree code below.
            case 270:
        }
        // Rotating 270 degrees about the top-left pivot lifts the bar above the pivot. Translating
        // Y by its measured width brings it back down, because onSizeChanged measured that width
        // as exactly the padded height.
        verticalSeekBar.setRotation(270.0f);
        if (leftToRight) {
            verticalSeekBar.setTranslationX(offset);
            verticalSeekBar.setTranslationY((float)measuredWidth);
            return;
        }
        // In right-to-left layouts the translation is mirrored and moves the bar left rather than
        // right.
        verticalSeekBar.setTranslationX(-(offset + (float)measuredHeight));
        verticalSeekBar.setTranslationY(0.0f);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = this.getChildSeekBar();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // A fixed width keeps FrameLayout's own measuring. Otherwise the size is taken from the
        // seek bar.
        if (view != null && widthMode != MeasureSpec.EXACTLY) {
            int measuredWidth;
            int paddingLeft = this.getPaddingLeft();
            int paddingRight = this.getPaddingRight();
            int paddingTop = this.getPaddingTop();
            int paddingBottom = this.getPaddingBottom();
            // Padding is removed before the sizes go to the child, and the incoming modes are
            // kept. The padding is added back when the wrapper's own size is resolved below.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - (paddingLeft + paddingRight)), widthMode);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - (paddingTop + paddingBottom)), heightMode);
            view = this.getChildSeekBar();
            if (view != null && ((VerticalSeekBar)view).useViewRotation()) {
                // A rotated child lies along the wrapper's height, so it gets the height spec as
                // its width spec. For example, a bar measured 300 by 40 yields a content area 40
                // wide and 300 tall.
                view.measure(childHeightSpec, childWidthSpec);
                widthSize = view.getMeasuredHeight();
                heightSize = view.getMeasuredWidth();
            } else {
                view.measure(childWidthSpec, childHeightSpec);
                widthSize = view.getMeasuredWidth();
                heightSize = view.getMeasuredHeight();
            }
            // resolveSizeAndState keeps the requested size under UNSPECIFIED, caps it at the spec
            // size under AT_MOST, and uses the spec size under EXACTLY.
            measuredWidth = View.resolveSizeAndState(widthSize + (paddingLeft + paddingRight), widthMeasureSpec, 0);
            int measuredHeight = View.resolveSizeAndState(heightSize + (paddingTop + paddingBottom), heightMeasureSpec, 0);
            this.setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        VerticalSeekBar seekBar = this.getChildSeekBar();
        boolean useRotation = false;
        if (seekBar != null) {
            useRotation = seekBar.useViewRotation();
        }
        if (useRotation) {
            seekBar = this.getChildSeekBar();
            if (seekBar != null) {
                int paddingLeft = this.getPaddingLeft();
                int paddingRight = this.getPaddingRight();
                int paddingTop = this.getPaddingTop();
                int paddingBottom = this.getPaddingBottom();
                // The bar's width is exactly the padded height. Its thickness is at most the padded
                // width. It must be measured before layoutChildSeekBar reads its measured size.
                int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height - (paddingTop + paddingBottom)), MeasureSpec.EXACTLY);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - (paddingLeft + paddingRight)), MeasureSpec.AT_MOST);
                seekBar.measure(childWidthSpec, childHeightSpec);
            }
            this.layoutChildSeekBar(width, height);
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            return;
        }
        seekBar = this.getChildSeekBar();
        if (seekBar != null) {
            int paddingLeft = this.getPaddingLeft();
            int paddingRight = this.getPaddingRight();
            int paddingTop = this.getPaddingTop();
            int paddingBottom = this.getPaddingBottom();
            // The upright path gives the child a wrap-content width and the padded height, clamped
            // at zero.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)seekBar.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int availableHeight = height - (paddingTop + paddingBottom);
            layoutParams.height = Math.max(0, availableHeight);
            seekBar.setLayoutParams(layoutParams);
            // An UNSPECIFIED spec gives the bar's natural width, which the margin below uses for
            // centring.
            seekBar.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int measuredWidth = seekBar.getMeasuredWidth();
            int availableWidth = width - (paddingLeft + paddingRight);
            int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, availableWidth), MeasureSpec.AT_MOST);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, availableHeight), MeasureSpec.EXACTLY);
            // The second measure applies the real limits: at most the padded width and exactly the
            // padded height.
            seekBar.measure(childWidthSpec, childHeightSpec);
            // The gravity lets leftMargin alone position the bar horizontally.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            // With 80 pixels of padded width and a natural width of 30, the margin is (80 - 30) /
            // 2 = 25. A bar wider than the space gets a negative margin.
            layoutParams.leftMargin = (Math.max(0, availableWidth) - measuredWidth) / 2;
            seekBar.setLayoutParams(layoutParams);
        }
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
