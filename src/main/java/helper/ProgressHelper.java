/*
 * A ConstraintHelper that holds a progress value and two flags read from its layout attributes,
 * and listens to MotionLayout transitions with empty start and change callbacks. setProgress
 * stores the value and then collects views. When the helper references ids, it resolves each id
 * through the parent ConstraintLayout into referencedViews. When it references none, it visits
 * every child of the parent instead.
 */
package helper;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

public class ProgressHelper extends ConstraintHelper implements MotionLayout.TransitionListener {

    /**
     * Last value passed to setProgress and returned by getProgress.
     */
    public float progress;
    public boolean enabled;
    public boolean inverted;

    /**
     * Stays null until setProgress runs with at least one referenced id.
     */
    public View[] referencedViews;

    protected ProgressHelper(){
        super(null);
    }

    public float getProgress(){
        return progress;
    }

    /**
     * parse the attributes from ProgressHelper tag.
     * @param attrs the attributes set
     */
    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, res.Styleable.ProgressHelper);
            int N = array.getIndexCount();
            // getIndexCount covers only attributes actually written in the tag, so an absent flag
            // keeps its current value, which is also the default passed to getBoolean.
            for (int i = 0; i < N; i++) {
                int attr = array.getIndex(i);
                // Styleable index 1 sets enabled and index 0 sets inverted; any other index is
                // skipped.
                if (attr == 1) {
                    enabled = array.getBoolean(attr, enabled);
                } else if (attr == 0) {
                    inverted = array.getBoolean(attr, inverted);
                }
            }
            // The TypedArray must not be read after recycle, so both flags are copied out first.
            array.recycle();
        }
    }

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {}

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {}

    public void setProgress(float progress){
        this.progress = progress;

        //If specif views have been referenced
        if(this.mCount > 0) {
            // The cast throws ClassCastException if the helper is placed in a parent of another
            // type.
            ConstraintLayout parent = (ConstraintLayout) getParent();
            //Reinitialised views array
            if (this.y == null || this.y.length != this.mCount) {
                this.y = new View[this.mCount];
            }
            //Set views to referenced views
            for (int i = 0; i < this.mCount; i++) {
                int id = this.mIds[i];
                this.y[i] = parent.getViewById(id);
            }
            this.referencedViews = this.y;
            for (View view : this.referencedViews) {
            }

        //If no views referenced, go through all children
        }else{
            // Every child is visited in this branch, including this helper itself and any other
            // ProgressHelper.
            ViewGroup parent = (ViewGroup) getParent();
            int views = parent.getChildCount();
            for (int i = 0; i < views; i++) {
                View view = parent.getChildAt(i);
                boolean isHelper = view instanceof ProgressHelper;
            }
        }
    }
}
