/*
 * Feeds a list of FAQ objects to an expandable list. Each FAQ is a group that shows its question
 * and expands to one child showing its answer. Group and child both read the same list entry,
 * found by group position.
 */
package nbs.com.sparew8.Screens.Login.LayoutAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import nbs.com.sparew8.R;
import nbs.com.sparew8.others.Models.FaqDTO;

/**
 * One group per FAQ showing its question; the group's single child shows the answer.
 */
public class FaqsAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<FaqDTO> faqs;

    public FaqsAdapter(Context context, List<FaqDTO> faqs) {
        this.context = context;
        this.faqs = faqs;
    }

    @Override
    public int getGroupCount() {
        // A null list shows as no groups rather than failing.
        return faqs != null ? faqs.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the answer, so childPosition is always 0.
        return 1;
    }

    @Override
    public FaqDTO getGroup(int groupPosition) {
        return faqs.get(groupPosition);
    }

    @Override
    public FaqDTO getChild(int groupPosition, int childPosition) {
        // The child is the same FAQ as its group; the child view reads its answer.
        return faqs.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are only positions, which change when the list changes, so they are declared
        // unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and only their text is reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_faq_group, parent, false);
        }
        // Both row layouts name their text view R.id.text.
        TextView question = convertView.findViewById(R.id.text);
        question.setText(getGroup(groupPosition).getQuestion());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_faq_child, parent, false);
        }
        TextView answer = convertView.findViewById(R.id.text);
        answer.setText(getChild(groupPosition, childPosition).getAnswer());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows take no taps; tapping the question still expands or collapses the group.
        return false;
    }
}
