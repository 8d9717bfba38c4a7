/*
 * Animates ViewPager page changes in one of four styles chosen at construction. transformPage gets
 * each page's position relative to the centre: 0 is centred, -1 is one page to the left and 1 one
 * page to the right. For every style except FLOW it computes alpha, scale and horizontal
 * translation, then applies them together at the end.
 */
package app.calculator;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/*
Transform with animation at every page change in ViewPager object.
New animation types (page transform) can be added to TransformType in the same manner as others.
 */

public class TransitionPageTransformer implements ViewPager.PageTransformer {

    private final TransformType transformType;

    enum TransformType {
        FLOW,
        DEPTH,
        ZOOM,
        SLIDE_OVER
    }

    TransitionPageTransformer(TransformType transformType) {
        this.transformType = transformType;
    }

    @Override
    public void transformPage(View pageView, float position) {
        float alpha = 0;
        float scale = 0;
        float translationX = 0;

        switch (transformType) {
            // DEPTH: a page coming in from the right (0 < position < 1) is held in place by
            // translating against the slide, while it shrinks toward 0.75 and fades; at 0.5 the
            // scale is 0.875 and alpha 0.5.
            case DEPTH:
                alpha = 1;
                translationX = 0;
                scale = 1;

                if (position > 0 && position < 1) {

                    scale = 0.75f + (1 - Math.abs(position)) * 0.25f;
                    translationX = pageView.getWidth() * (-position);
                    alpha = 1 - position;
                }
                break;
            // FLOW only rotates about the Y axis, by up to 30 degrees at one page off, and returns
            // before alpha, translation or scale are set.
            case FLOW:
                pageView.setRotationY(position * -30.0f);
                return;
            // SLIDE_OVER: a page leaving to the left is pinned in place and shrinks toward 0.85,
            // with alpha not below 0.35; at -0.5 the scale is 0.925, alpha 0.5 and the shift half
            // the width.
            case SLIDE_OVER:
                alpha = 1;
                translationX = 0;
                scale = 1;

                if (position < 0 && position > -1) {
                    scale = 0.85f + ((Math.abs(Math.abs(position) - 1)) * (1.0f - 0.85f));
                    alpha = Math.max(0.35f, 1 - Math.abs(position));
                    float width = pageView.getWidth();
                    float shift = -width * position;
                    // Never expected while position is in (-1, 0), where the shift stays below the width.
                    if (shift > width) {
                        shift = 0;
                    }
                    translationX = shift;
                }
                break;
            // ZOOM: scale falls but never below 0.85, and alpha maps scale 0.85 to 1 onto 0.5 to
            // 1; at position 0.1 the scale is 0.9 and alpha about 0.67.
            case ZOOM:
                alpha = 1;
                translationX = 0;
                scale = 1;

                if (position >= -1 && position <= 1) {
                    scale = Math.max(0.85f, 1 - Math.abs(position));
                    float verticalMargin = pageView.getHeight() * (1 - scale) / 2;
                    float horizontalMargin = pageView.getWidth() * (1 - scale) / 2;
                    translationX = position < 0 ? horizontalMargin - verticalMargin / 2 : -horizontalMargin + verticalMargin / 2;
                    alpha = 0.5f + (scale - 0.85f) / (1.0f - 0.85f) * (1.0f - 0.5f);
                }
                break;
            default:
                return;
        }

        // Pages outside each style's range keep the defaults: alpha 1, no translation and scale 1.
        pageView.setAlpha(alpha);
        pageView.setTranslationX(translationX);
        pageView.setScaleX(scale);
        pageView.setScaleY(scale);

    }
}
