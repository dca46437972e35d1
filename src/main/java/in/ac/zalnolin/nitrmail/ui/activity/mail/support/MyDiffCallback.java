package in.ac.zalnolin.nitrmail.ui.activity.mail.support;

import androidx.recyclerview.widget.DiffUtil;

import in.ac.zalnolin.nitrmail.database.emailtable.Email;

import java.util.List;

/**
 * Compares two Email snapshots for DiffUtil. Rows are matched by email id.
 */
public class MyDiffCallback extends DiffUtil.Callback {

    // Old list
    private List<Email> oldList;
    // New List
    private List<Email> newList;

    public MyDiffCallback(List<Email> oldList, List<Email> newList) {

        this.oldList = oldList;
        this.newList = newList;

    }


    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    /**
     * Called by the DiffUtil to decide whether two object represent the same Item.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).getEmail_id() == newList.get(newItemPosition).getEmail_id();
    }

    /**
     * Called by the DiffUtil when it wants to check whether two items have the same data.
     * DiffUtil uses this information to detect if the contents of an item has changed.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

        // Subject, preview and dates are not compared, so a change in those alone is not reported
        // as a content change. getFrom() and getTo() must be non-null on old items because equals
        // is called on them.
        return oldList.get(oldItemPosition).getFrom().equals(
                newList.get(newItemPosition).getFrom())
                &&oldList.get(oldItemPosition).getTo().equals(newList.get(newItemPosition).getTo())
                &&oldList.get(oldItemPosition).getEmail_id()==(newList.get(newItemPosition).getEmail_id())
                &&oldList.get(oldItemPosition).getView_status()==newList.get(newItemPosition).getView_status()
                &&oldList.get(oldItemPosition).getFlag_status()==newList.get(newItemPosition).getFlag_status()
                &&oldList.get(oldItemPosition).getAttachment_status()==newList.get(newItemPosition).getAttachment_status();

    }
}
