package nbs.com.sparew8.others.helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nbs.com.sparew8.others.Models.StepBean;

/**
 * A row of steps, one cell (icon over text) per StepBean, joined by short lines. The row is
 * rebuilt by every setter, so setStepViewTexts must be called again after a bean's state changes.
 * State 1 (done) and 0 (current) are drawn in the step's colour, the current one larger; state -1
 * (not reached) is drawn grey. A line is in the completed colour once the step after it is
 * reached. Each cell is marked selected when done and activated when current.
 */
public class HorizontalStepView extends LinearLayout {

    /**
     * Grey is used for everything not yet reached: lines, icons and text.
     */
    private static final int UNCOMPLETED_COLOR = Color.parseColor("#BDBDBD");

    private List<StepBean> mStepBeans = new ArrayList<>();
    /**
     * The size is in sp and is applied that way in buildCell.
     */
    private int mTextSize = 11;
    /**
     * Both colours default to white. The line colour also serves as a step's icon colour when no
     * per-step colour is given.
     */
    private int mCompletedLineColor = Color.WHITE;
    private int mCompletedTextColor = Color.WHITE;
    /**
     * Optional overrides by index, null until setDefaultIconsAndColors is called; the row works
     * without them.
     */
    private List<Drawable> mIcons;
    private List<Integer> mColors;

    public HorizontalStepView(Context context) {
        super(context);
        init();
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> stepsBeanList) {
        // A null list is treated as empty, which clears the row.
        mStepBeans = stepsBeanList != null ? stepsBeanList : new ArrayList<StepBean>();
        rebuild();
        return this;
    }

    public HorizontalStepView setTextSize(int textSize) {
        // A size of zero or less is ignored, though the row is still rebuilt.
        if (textSize > 0)
            mTextSize = textSize;
        rebuild();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int completedLineColor) {
        mCompletedLineColor = completedLineColor;
        rebuild();
        return this;
    }

    public HorizontalStepView setStepViewComplectedTextColor(int completedTextColor) {
        mCompletedTextColor = completedTextColor;
        rebuild();
        return this;
    }

    /**
     * Icons and colours by step index; either list may be shorter than the steps, then the bean's
     * own icon and the completed line colour are used.
     */
    public HorizontalStepView setDefaultIconsAndColors(List<Drawable> icons, List<Integer> colors) {
        mIcons = icons;
        mColors = colors;
        rebuild();
        return this;
    }

    /**
     * Converts dp to whole pixels by rounding, e.g. 2 dp at density 1.5 gives 3 px.
     */
    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    private void rebuild() {
        removeAllViews();
        int count = mStepBeans.size();
        for (int i = 0; i < count; i++) {
            StepBean bean = mStepBeans.get(i);
            if (i > 0) {
                View line = new View(getContext());
                // Zero width with weight 0.5 makes each line half as wide as a cell; it is 2 dp
                // high and centred on the row.
                LayoutParams lineParams = new LayoutParams(0, dp(2), 0.5f);
                lineParams.gravity = Gravity.CENTER_VERTICAL;
                line.setLayoutParams(lineParams);
                // Line i sits before cell i, so its colour follows the step it leads into. It
                // switches to the completed colour once that step is current or done.
                line.setBackgroundColor(bean.getState() != StepBean.STEP_UNDO ? mCompletedLineColor : UNCOMPLETED_COLOR);
                addView(line);
            }
            addView(buildCell(i, bean));
        }
    }

    private View buildCell(int index, StepBean bean) {
        int state = bean.getState();
        boolean reached = state != StepBean.STEP_UNDO;
        boolean current = state == StepBean.STEP_CURRENT;
        // A missing or null entry in the colour list falls back to the completed line colour.
        int stepColor = (mColors != null && index < mColors.size() && mColors.get(index) != null)
                ? mColors.get(index) : mCompletedLineColor;

        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // The selected and activated states are what state-list drawables on the cell can match.
        cell.setSelected(state == StepBean.STEP_COMPLETED);
        cell.setActivated(current);

        ImageView icon = new ImageView(getContext());
        int iconSize = current ? dp(30) : dp(24);
        icon.setLayoutParams(new LayoutParams(iconSize, iconSize));
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Drawable drawable = null;
        if (mIcons != null && index < mIcons.size() && mIcons.get(index) != null) {
            Drawable shared = mIcons.get(index);
            // A mutated copy from the constant state keeps this cell's tint from reaching other
            // users of the same drawable. A drawable without a constant state is tinted in place.
            drawable = shared.getConstantState() != null
                    ? shared.getConstantState().newDrawable(getResources()).mutate() : shared;
        } else if (bean.getIcon() != 0) {
            // The bean's own icon is used only when no override exists and its id is non-zero.
            // mutate keeps the tint from reaching other drawables loaded from the same resource.
            drawable = getResources().getDrawable(bean.getIcon()).mutate();
        }
        if (drawable != null) {
            // SRC_IN keeps the icon's shape and replaces its colour: the step colour once reached,
            // grey otherwise.
            drawable.setColorFilter(reached ? stepColor : UNCOMPLETED_COLOR, PorterDuff.Mode.SRC_IN);
            icon.setImageDrawable(drawable);
        }
        cell.addView(icon);

        TextView text = new TextView(getContext());
        text.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        text.setGravity(Gravity.CENTER);
        text.setText(bean.getName());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        // Text for a reached step uses the single completed text colour, not the per-step colour.
        text.setTextColor(reached ? mCompletedTextColor : UNCOMPLETED_COLOR);
        text.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
        cell.addView(text);

        return cell;
    }
}
