package nbs.com.sparew8.others.helpers;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter whose rows are grouped in sections, each led by a header row. A section with no
 * items shows no header either, so an adapter whose sections are all empty has no rows at all.
 * Subclasses create their holders in onCreateViewHolder from the view type: headers get
 * VIEW_TYPE_HEADER (-2), items whatever getItemViewType(section, relative, absolute) returns
 * (VIEW_TYPE_ITEM, -1, unless overridden).
 */
public abstract class SectionedRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final static int VIEW_TYPE_HEADER = -2;
    protected final static int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section);

    /**
     * relativePosition is the row's index inside its section; absolutePosition is its adapter
     * position, counting the header rows.
     */
    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        return VIEW_TYPE_ITEM;
    }

    /**
     * Maps an adapter position to {section, row}; row is -1 for the section's header.
     */
    private int[] getSectionAndRelativePosition(int position) {
        int remaining = position;
        int sections = getSectionCount();
        for (int section = 0; section < sections; section++) {
            int count = getItemCount(section);
            if (count <= 0)
                continue;
            if (remaining == 0)
                return new int[]{section, -1};
            if (remaining <= count)
                return new int[]{section, remaining - 1};
            remaining -= count + 1;
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }

    @Override
    public final int getItemCount() {
        int total = 0;
        int sections = getSectionCount();
        for (int section = 0; section < sections; section++) {
            int count = getItemCount(section);
            if (count > 0)
                total += count + 1;
        }
        return total;
    }

    @Override
    public final int getItemViewType(int position) {
        int[] sectionAndRow = getSectionAndRelativePosition(position);
        if (sectionAndRow[1] < 0)
            return VIEW_TYPE_HEADER;
        return getItemViewType(sectionAndRow[0], sectionAndRow[1], position);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        int[] sectionAndRow = getSectionAndRelativePosition(position);
        if (sectionAndRow[1] < 0)
            onBindHeaderViewHolder(holder, sectionAndRow[0]);
        else
            onBindViewHolder(holder, sectionAndRow[0], sectionAndRow[1], position);
    }
}
