/*
 * Shows the sent mail list and works the same way as the recent list, but against the
 * activity-scoped SentMailViewModel. onCreateView builds the list and swipe helper, and onStart
 * registers on the default EventBus and starts a database load and the fetch job. Main-thread bus
 * handlers refill emailArrayList from EmailDataPacks tagged "sent", and the other packs reset and
 * repost the shared refreshDataPack. Swipe-delete with undo and flag taps edit the list first,
 * then have the view model store the change and queue a pending action.
 */
package in.ac.zalnolin.nitrmail.ui.activity.mail.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.database.emailtable.Email;
import in.ac.zalnolin.nitrmail.ui.activity.mail.support.adaptors.EmailListAdaptor;
import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;
import in.ac.zalnolin.nitrmail.utils.Utils;
import in.ac.zalnolin.nitrmail.viewmodel.SentMailViewModel;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with the adapter as its click listener in setrecyclerview.
 */
public class SentMailFragment extends Fragment implements EmailListAdaptor.ItemClickInterface{

    private TextView notifyText;
    private RecyclerView emaillist;
    private EmailListAdaptor adapter;

    /**
     * The adapter receives this same list, so every edit is paired with an adapter notify call on
     * the main thread.
     */
    public ArrayList<Email> emailArrayList ;
    private SentMailViewModel sentMailViewModel;

    private ProgressBar progressBar;
    private GenericMethods genericMethods;
    private FrameLayout rootFragment;

    /**
     * Live only from onResume to onPause; runInBackground does nothing while mHandler is null.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    /**
     * A single pack is reused for every refresh post, so values set by one handler persist into
     * later posts unless reset.
     */
    public DataPacks.RefreshDataPack refreshDataPack = new DataPacks.RefreshDataPack();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            genericMethods = new GenericMethods();
            // Obtained from the activity, so the view model survives view recreation and is shared
            // with others asking the same activity.
            sentMailViewModel = ViewModelProviders.of(getActivity()).get(SentMailViewModel.class);
        }catch (ClassCastException cce){
            cce.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.email_fragment,container,false);

        notifyText = view.findViewById(R.id.notify_text);
        emaillist = view.findViewById(R.id.emaillist);
        rootFragment = view.findViewById(R.id.fragmentroot);
        progressBar = view.findViewById(R.id.progressBar);
        notifyText.setText("Nothing in Sent");
        // Unlike the recent list, the empty text is hidden here at view creation rather than in
        // onStart.
        genericMethods.hideNotifyText(notifyText, progressBar);
        setrecyclerview();

        emaillist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE:
                        genericMethods.Loge("scroll state IDLE");
                        // Saved only when scrolling settles; the EmailDataPack handler restores it
                        // after each refill.
                        genericMethods.saveScrollPosition(emaillist,getContext());
                        break;
                }
            }
        });

        return view;
    }

    /**
     * A field initializer, so it exists before setrecyclerview attaches it. Drag is off, and a
     * swipe either way deletes.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // Example: swiping index 0 of 4 removes it, then rebinds from index 0 onward, a count
            // equal to the 3 rows left.
            int position = viewHolder.getAdapterPosition();
            Email email = emailArrayList.get(position);
            emailArrayList.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, emailArrayList.size());

            genericMethods.dismissInfiniteSnackbar();

            // The row vanishes now, but the database delete waits until the snackbar closes by any
            // event other than Undo.
            Snackbar.make(rootFragment,"1 item deleted",Snackbar.LENGTH_LONG).
                    setAction("Undo", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Undo reinserts the captured Email object at its old index and
                            // rebinds from there.
                            emailArrayList.add(position,email);
                            adapter.notifyItemInserted(position);
                            adapter.notifyItemRangeChanged(position, emailArrayList.size());
                        }
                    }).addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    super.onDismissed(transientBottomBar, event);

                    switch(event){
                        case DISMISS_EVENT_ACTION:
                            // Snackbar closed on undo. Do nothing..
                            break;
                        // Timeout, swipe-away, manual dismissal and replacement by a newer
                        // snackbar all reach here, so each of them commits the delete and queues a
                        // DELETE pending entry.
                        default:
                            // Snackbar closed on its own. Do deletion..
                            sentMailViewModel.deleteEmail(email);
                            sentMailViewModel.UpdatePendingStatus(email.getEmail_id(), Utils.PendingTableConstants.DELETE, Utils.PendingTableConstants.DELETE_EMAIL);
                            break;
                    }
                }
            }).show();

        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Draws the red background and delete icon for both directions before super offsets
            // the row by dX.
            new RecyclerViewSwipeDecorator.Builder(c,recyclerView,viewHolder,dX,dY,actionState,isCurrentlyActive)
                    .addSwipeLeftBackgroundColor(Color.parseColor("#FF0000"))
                    .addSwipeRightBackgroundColor(Color.parseColor("#FF0000"))
                    .addSwipeLeftActionIcon(R.drawable.ic_delete)
                    .addSwipeRightActionIcon(R.drawable.ic_delete)
                    .create()
                    .decorate();
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // Registration precedes the two fetch calls so events they cause reach this fragment; the
        // check avoids a duplicate registration error.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        sentMailViewModel.fetchSentEmailsFromDb();
        sentMailViewModel.fetchEmailJob();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recreated on every resume, since onPause quits and drops the previous thread.
        mHandlerThread = new HandlerThread("SentMailThread");
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper());
    }

    @Override
    public void onPause() {
        // The main thread waits in join until queued work finishes and the looper exits; the
        // fields are cleared only if join completes without interruption.
        mHandlerThread.quitSafely();
        try {
            mHandlerThread.join();
            mHandlerThread = null;
            mHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    // Unregistered at stop, as onStart registers, so a dialog that only pauses the fragment leaves
    // it listening.
    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void setrecyclerview() {
        // Rebuilt with each view, and the adapter holds this reference, so handlers mutate it in
        // place.
        emailArrayList = new ArrayList<>();
        emaillist.setLayoutManager(new LinearLayoutManager(getContext()));
        emaillist.setHasFixedSize(true);
        adapter = new EmailListAdaptor(getContext(),this,emailArrayList);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(emaillist);
        emaillist.setAdapter(adapter);
    }

    private synchronized void runInBackground(final Runnable r) {
        if (mHandler != null) {
            mHandler.post(r);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.SentListDataPack packet){
        // Ends the refresh indicator and logs the fetch result; the rows are filled by the
        // EmailDataPack handler.
        refreshDataPack.isRefreshing = false;
        refreshDataPack.isEnabled = true;
        EventBus.getDefault().post(refreshDataPack);

        genericMethods.Logd("ShowSent "+packet.isSentFetched+" "+packet.isHttpError);
        if(packet.sentArrayList != null)
            genericMethods.Logd(packet.sentArrayList.size()+" length");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.EmailDataPack packet){
        // Matches the lowercase tag "sent" exactly. A null or empty list shows the notify text and
        // keeps the existing rows.
        if(packet.tag != null && packet.tag.equals("sent")){
            final List<Email> emails = packet.emails;
            if(emails != null && emails.size() > 0){
                emailArrayList.clear();
                // The list is cleared and refilled here on the main thread, before the adapter is
                // notified, so the adapter never reads it half filled.
                for(int i=0;i<emails.size();i++){
                    emailArrayList.add(emails.get(i));
                }
                genericMethods.hideTextAndLoader(notifyText, progressBar);
                adapter.notifyDataSetChanged();
                // Applied after notifyDataSetChanged so the stored position refers to the refilled
                // rows.
                genericMethods.restoreScrollPosition(emaillist, getContext());
            }
            else{
                genericMethods.showNotifyText(notifyText, progressBar);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.Network network){
        // Every Network pack stops and re-enables the refresh indicator, regardless of its
        // contents.
        refreshDataPack.isRefreshing = false;
        refreshDataPack.isEnabled = true;
        EventBus.getDefault().post(refreshDataPack);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.RefreshTriggeredDataPack refreshTriggeredDataPack){
        // With the progress bar visible, the refresh is ended without starting a job and isEnabled
        // is left as it was. Otherwise refreshing is set and the fetch job runs.
        if(progressBar.getVisibility() == View.VISIBLE){
            refreshDataPack.isRefreshing = false;
            EventBus.getDefault().post(refreshDataPack);
        }
        else{
            refreshDataPack.isRefreshing = true;
            refreshDataPack.isEnabled = true;
            EventBus.getDefault().post(refreshDataPack);
            sentMailViewModel.fetchEmailJob();
        }
    }

    @Override
    public void clickOnFrom(long email_id) {
        // All three text-area clicks lead to the same full email screen.
        genericMethods.startFullEmailExtraActivity(getContext(),email_id);
    }

    @Override
    public void clickOnShortMessage(long email_id) {
        genericMethods.startFullEmailExtraActivity(getContext(),email_id);
    }

    @Override
    public void clickOnDescription(long email_id) {
        genericMethods.startFullEmailExtraActivity(getContext(),email_id);
    }

    @Override
    public void clickOnFlagged(int position, boolean flag_status) {
        // Updates and redraws the row first, then persists the flag and queues a FLAGGED entry:
        // FLAGGED_FLAG when flag_status is true, FLAGGED_UNFLAG when false.
        emailArrayList.get(position).setFlag_status(flag_status);
        adapter.notifyItemChanged(position);
        sentMailViewModel.ChangeFlagStatus(adapter.GetItem(position).getEmail_id(),flag_status);
        if(flag_status){
            sentMailViewModel.UpdatePendingStatus(adapter.GetItem(position).getEmail_id(), Utils.PendingTableConstants.FLAGGED, Utils.PendingTableConstants.FLAGGED_FLAG);
        }
        else{
            sentMailViewModel.UpdatePendingStatus(adapter.GetItem(position).getEmail_id(), Utils.PendingTableConstants.FLAGGED, Utils.PendingTableConstants.FLAGGED_UNFLAG);
        }
    }
}
