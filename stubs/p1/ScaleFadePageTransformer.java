// Stand-in for the page transformer of an unidentified carousel library that the now-playing pager uses, known
// only by its shrunk name p1.b_2: side pages are scaled down and faded by the given percentages.
package p1;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class ScaleFadePageTransformer implements ViewPager.PageTransformer {
    private final float minScale;
    private final float alphaStep;

    public ScaleFadePageTransformer(int minScalePercent, int fadePercentTenths) {
        this.minScale = minScalePercent / 100f;
        this.alphaStep = fadePercentTenths / 10f;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - minScale) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(Math.max(0f, 1f - alphaStep * distance));
    }
}
