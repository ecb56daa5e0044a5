/*
 * Holds three PointF references. The no-argument form makes three new points at the origin; the
 * other stores the caller's points as given, so later changes to them show through.
 */
package app.util;

import android.graphics.PointF;

public class PointFTriple {
    public final PointF first;
    public final PointF second;
    public final PointF third;

    public PointFTriple() {
        this.first = new PointF();
        this.second = new PointF();
        this.third = new PointF();
    }

    public PointFTriple(PointF first, PointF second, PointF third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
