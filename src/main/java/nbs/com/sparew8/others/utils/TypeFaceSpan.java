/*
 * A text span that measures and draws its text with a typeface loaded from the app's assets and
 * turns on subpixel text positioning. Loaded typefaces go into a static LRU cache of up to 12
 * entries, keyed by asset path and shared by all spans, so a repeated font is not reloaded.
 */
package nbs.com.sparew8.others.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public class TypeFaceSpan extends MetricAffectingSpan {
    /** An <code>LruCache</code> for previously loaded typefaces. */
    private static LruCache<String, Typeface> sTypefaceCache =
            new LruCache<String, Typeface>(12);

    private Typeface mTypeface;

    /**
     * Load the {@link Typeface} and apply to a {@link Spannable}.
     */
    public TypeFaceSpan( Context context, String typefaceName) {
        mTypeface = sTypefaceCache.get(typefaceName);

        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getApplicationContext()
                    .getAssets(), typefaceName);

            // Cache the loaded Typeface
            sTypefaceCache.put(typefaceName, mTypeface);
        }
    }

    @Override
    public void updateMeasureState( TextPaint p) {
        // Setting the typeface for measuring as well as drawing keeps layout widths in line with
        // the drawn glyphs.
        p.setTypeface(mTypeface);

        // The flag is OR-ed into the existing flags, so other paint flags are kept.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState( TextPaint tp) {
        tp.setTypeface(mTypeface);

        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
