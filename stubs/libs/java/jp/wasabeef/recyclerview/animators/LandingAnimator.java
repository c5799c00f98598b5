// Stand-in for jp.wasabeef recyclerview-animators LandingAnimator: a RecyclerView item animator
// (the default one), written from this app's callers.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;
import android.view.animation.Interpolator;

public class LandingAnimator extends DefaultItemAnimator {

    private final Interpolator interpolator;

    public LandingAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
