package nbs.com.sparew8.others.Models;

/**
 * One step of the HorizontalStepView: its text, its state and its icon.
 * State -1 is a step not reached yet, 0 the current step and 1 a completed step.
 */
public class StepBean {
    public static final int STEP_UNDO = -1;
    public static final int STEP_CURRENT = 0;
    public static final int STEP_COMPLETED = 1;

    private String name;
    private int state;
    private int icon;

    public StepBean(String name, int state, int icon) {
        this.name = name;
        this.state = state;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIcon() {
        return icon;
    }
}
