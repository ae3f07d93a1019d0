// Stand-in for the EnchantedViewPager library's EnchantedViewPager: a ViewPager whose side pages
// fade, and with useScale() also shrink, as they move away from the centre.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class EnchantedViewPager extends ViewPager {
    private static final float MIN_ALPHA = 0.5f;
    private static final float MIN_SCALE = 0.9f;

    private boolean useScale = false;
    private boolean useAlpha = true;

    public EnchantedViewPager(Context context) {
        super(context);
        init();
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void useScale() {
        useScale = true;
    }

    public void removeAlpha() {
        useAlpha = false;
    }

    private void init() {
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // With side padding the centred page sits at paddingLeft / clientWidth, not 0.
                int clientWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                if (clientWidth > 0) {
                    position -= (float) getPaddingLeft() / clientWidth;
                }
                float distance = Math.min(1f, Math.abs(position));
                page.setAlpha(useAlpha ? 1f - (1f - MIN_ALPHA) * distance : 1f);
                float scale = useScale ? 1f - (1f - MIN_SCALE) * distance : 1f;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }
}
