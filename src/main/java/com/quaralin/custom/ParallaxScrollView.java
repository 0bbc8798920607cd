/*
 * Scroll view that moves the first few children of its inner ViewGroup at reduced speeds as the
 * content scrolls, giving a layered parallax effect, and can fade them as well. Speeds, the alpha
 * factor and the layer count come from styled attributes read at construction. onFinishInflate
 * wraps up to parallaxCount children in ParallaxViewAnimator objects, and each onScrollChanged
 * sets their translation and alpha from the scroll offset, starts their animations, and then
 * forwards the offsets to an optional DimensionListener.
 */
package com.quaralin.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

import unnamed.DimensionListener;
import unnamed.ParallaxViewAnimator;
import unnamed.StyleableAttrs;
import unnamed.ViewTransformHelper;

public class ParallaxScrollView extends ScrollView {
	
    /**
     * How many children of the inner container become layers; onFinishInflate caps it at the
     * container's child count.
     */
    private int parallaxCount;
    /**
     * Layer i moves by the scroll offset divided by initialSpeed multiplied by speedStep i times.
     */
    private float speedStep;
    private float initialSpeed;
    /**
     * The value -1 turns fading off.
     */
    private float alphaFactor;
    private ArrayList<ViewTransformHelper> layers;
    private DimensionListener scrollListener;
    
    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.parallaxCount = 1;
        this.speedStep = 1.9F;
        this.initialSpeed = 1.9F;
        this.alphaFactor = -1.0F;
        this.layers = new ArrayList<ViewTransformHelper>();
        this.scrollListener = null;
        readAttributes(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.parallaxCount = 1;
        this.speedStep = 1.9F;
        this.initialSpeed = 1.9F;
        this.alphaFactor = -1.0F;
        this.layers = new ArrayList<ViewTransformHelper>();
        this.scrollListener = null;
        readAttributes(context, attrs);
    }

    /**
     * Without attributes the defaults set here stay in effect, since readAttributes is not called.
     */
    public ParallaxScrollView(Context context) {
        super(context);
        this.parallaxCount = 1;
        this.speedStep = 1.9F;
        this.initialSpeed = 1.9F;
        this.alphaFactor = -1.0F;
        this.layers = new ArrayList<ViewTransformHelper>();
        this.scrollListener = null;
    }

    private void readAttributes(Context context,
                                AttributeSet attributeSet) {
        // Indices 0 to 3 of the styled array give initial speed, alpha factor, speed step and
        // layer count; each default matches the value the constructors set.
        TypedArray attrs = context.obtainStyledAttributes(attributeSet, StyleableAttrs.attrsGroupO);
        this.initialSpeed = attrs.getFloat(0, 1.9F);
        this.alphaFactor = attrs.getFloat(1, -1.0F);
        this.speedStep = attrs.getFloat(2, 1.9F);
        this.parallaxCount = attrs.getInt(3, 1);
        // The TypedArray is recycled once the four values are read.
        attrs.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only a ViewGroup as the first child is searched; any other layout leaves layers empty,
        // so scrolling then only notifies the listener.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) getChildAt(0);
            int count = Math.min(this.parallaxCount, container.getChildCount());

            for (int i = 0; i < count; ++i) {
                ParallaxViewAnimator pva = new ParallaxViewAnimator(this, container.getChildAt(i));
                this.layers.add(pva);
            }

        }
    }

    public final void setScrollListener(DimensionListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        float speed = this.initialSpeed;
        float alphaFactor = this.alphaFactor;

        for (ViewTransformHelper animator : this.layers) {
            // With the default speeds of 1.9 and t = 190, the first layer gets 190 / 1.9 = 100,
            // the second 190 / 3.61 ≈ 52.6 and the third 190 / 6.859 ≈ 27.7.
            float y = (float) t;
            animator.setTranslation(y / speed);
            speed *= this.speedStep;
            if (alphaFactor != -1.0F) {
                // Alpha is 100 / (t × factor), or 1 at the top. With factor 2 and t = 100 the
                // first layer gets 0.5; the local factor then becomes 2 / 2 = 1, so the second
                // layer gets 1.0 at the same offset.
                animator.setAlpha(t > 0 ? 100.0F / (y * alphaFactor) : 1.0F);
                alphaFactor /= this.alphaFactor;
            }

            // Animations are started for every layer on every scroll change, after its translation
            // and alpha are set.
            animator.startAnimations();
        }

        if (this.scrollListener != null) {
            this.scrollListener.onDimensionChanged(t, oldt);
        }

    }
}
