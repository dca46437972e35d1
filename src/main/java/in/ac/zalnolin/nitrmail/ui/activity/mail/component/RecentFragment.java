/*
 * Shows the recent mail list. The view model comes from the host activity in onAttach, and
 * onCreateView builds the list with its swipe-to-delete helper. onStart registers on the default
 * EventBus and asks the view model to load mail. Results arrive as bus events handled on the main
 * thread: an EmailDataPack tagged "Recent" refills emailArrayList, and the other packs reset the
 * shared refreshDataPack and post it back. Swipes, undo and flag taps change the list first, then
 * call the view model to store the change and record a pending action.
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
import in.ac.zalnolin.nitrmail.viewmodel.RecentEmailViewModel;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's click listener; setrecyclerview passes this fragment to the adapter.
 */
public class RecentFragment extends Fragment implements EmailListAdaptor.ItemClickInterface {

    private RecyclerView emaillist;

    private EmailListAdaptor adapter;

    /**
     * Backing list handed to the adapter. Every change to it is followed by an adapter notify call
     * on the main thread, so the rows shown match the list's indices.
     */
    public ArrayList<Email> emailArrayList ;
    private RecentEmailViewModel recentEmailViewModel;

    private ProgressBar progressBar;
    private TextView notifyText;

    private GenericMethods genericMethods;
    private FrameLayout rootFragment;

    /**
     * These exist only between onResume and onPause. runInBackground posts nothing while mHandler
     * is null.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    /**
     * One object is reused for every refresh-state post, so a field set by one handler keeps its
     * value for later posts unless a handler resets it.
     */
    public DataPacks.RefreshDataPack refreshDataPack = new DataPacks.RefreshDataPack();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            genericMethods = new GenericMethods();
            // Scoped to the activity, so the view model outlives this fragment's views and is
            // shared with anything else that asks the same activity for it.
            recentEmailViewModel = ViewModelProviders.of(getActivity()).get(RecentEmailViewModel.class);

        }catch (ClassCastException cce){
            cce.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.email_fragment,container,false);

        notifyText = view.findViewById(R.id.notify_text);
        emaillist = view.findViewById(R.id.emaillist);
        progressBar = view.findViewById(R.id.progressBar);
        rootFragment = view.findViewById(R.id.fragmentroot);
        // This text stays hidden until showNotifyText runs after a reload that delivers no mail.
        notifyText.setText("Nothing in Recent");
        setrecyclerview();

        emaillist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE:
                        genericMethods.Loge("scroll state IDLE");
                        // Only the idle state is handled. The position is stored once scrolling
                        // stops, and restoreScrollPosition reads it back after the next reload.
                        genericMethods.saveScrollPosition(emaillist,getContext());
                    break;
                }
            }
        });

        return view;
    }

    /**
     * Built as a field initializer, so the callback exists before onCreateView hands it to the
     * ItemTouchHelper. Drag flags are 0, and both swipe directions delete.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // Example: swiping row 3 of 10 removes it, reports the removal, then rebinds rows from
            // index 3 onward, a count equal to the 9 that remain.
            int position = viewHolder.getAdapterPosition();
            Email email = emailArrayList.get(position);
            emailArrayList.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, emailArrayList.size());

            // Clears any snackbar held by genericMethods before this one appears.
            genericMethods.dismissInfiniteSnackbar();

            // Deletion is deferred. The row leaves the list at once, but the view model is called
            // only when this snackbar closes without its Undo action, so undoing needs no database
            // work.
            Snackbar.make(rootFragment,"1 item deleted",Snackbar.LENGTH_LONG).
                    setAction("Undo", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Puts the same Email object back at the index it was removed from,
                            // then rebinds from there.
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
                                // Every dismiss event other than the Undo action lands here,
                                // including timeout, swipe-away or another snackbar replacing this
                                // one. It removes the email through the view model and queues a
                                // DELETE pending entry for its id.
                                default:
                                    // Snackbar closed on its own. Do deletion..
                                    recentEmailViewModel.deleteEmail(email);
                                    recentEmailViewModel.UpdatePendingStatus(email.getEmail_id(), Utils.PendingTableConstants.DELETE, Utils.PendingTableConstants.DELETE_EMAIL);
                                    break;
                            }
                        }
                    }).show();

        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Paints a red background and a delete icon behind the row for either swipe direction;
            // super then moves the row itself by dX.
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

        // Registering before the fetch calls below lets events posted in response reach the
        // handlers. The isRegistered check avoids EventBus rejecting a second registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Hides the empty-list text while mail loads; an empty reload shows it again.
        genericMethods.hideNotifyText(notifyText, progressBar);

        recentEmailViewModel.fetchRecentEmailsFromDb();
        recentEmailViewModel.fetchRecentEmailsJob();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh thread is made on each resume, because onPause quits and discards the previous
        // one.
        mHandlerThread = new HandlerThread("RecentThread");
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper());
    }

    @Override
    public void onPause() {
        // quitSafely lets messages already due run, and join blocks the main thread until the
        // looper exits. The fields are cleared only after join returns normally; if join is
        // interrupted they keep the old thread.
        mHandlerThread.quitSafely();
        try {
            mHandlerThread.join();
            mHandlerThread = null;
            mHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        super.onPause();

        genericMethods.Logd("recent fragment onpause triggered");
    }

    // Unregistered at stop, as onStart registers, so a dialog that only pauses the fragment leaves
    // it listening.
    @Override
    public void onStop() {
        super.onStop();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    private void setrecyclerview() {
        // A new list is made each time the view is created, and the adapter keeps this reference.
        // Handlers therefore change it in place rather than assigning a new list.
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
    public void onMessageEvent(DataPacks.RecentListDataPack packet){
        // This pack only stops the refresh indicator and logs what was fetched; the rows
        // themselves come from EmailDataPack.
        refreshDataPack.isRefreshing = false;
        refreshDataPack.isEnabled = true;
        EventBus.getDefault().post(refreshDataPack);

        genericMethods.Logd("showrecent "+packet.isRecentFetched+" "+packet.isHttpError);
        if(packet.recentArrayList != null)
            genericMethods.Logd(packet.recentArrayList.size()+" length");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.EmailDataPack packet){

        // The tag match is exact and case-sensitive, so only "Recent" packs update this list. A
        // null or empty list shows the notify text and leaves the current rows in place.
        if(packet.tag != null && packet.tag.equals("Recent")){
            final List<Email> emails = packet.emails;
            if(emails != null && emails.size() > 0){
                genericMethods.Logd("Recent email lenght: "+emails.size());

                emailArrayList.clear();

                // The list is cleared and refilled here on the main thread, before the adapter is
                // notified, so the adapter never reads it half filled.
                for(int i=0;i<emails.size();i++){
                    emailArrayList.add(emails.get(i));
                }
                genericMethods.hideTextAndLoader(notifyText, progressBar);
                adapter.notifyDataSetChanged();
                // Runs after notifyDataSetChanged so the saved position applies to the new rows.
                genericMethods.restoreScrollPosition(emaillist, getContext());
            }
            else{
                genericMethods.showNotifyText(notifyText, progressBar);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.Network packet){
        // Any Network pack stops and re-enables the refresh indicator, whatever the packet holds.
        refreshDataPack.isRefreshing = false;
        refreshDataPack.isEnabled = true;
        EventBus.getDefault().post(refreshDataPack);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.RefreshTriggeredDataPack refreshTriggeredDataPack){
        // While the progress bar is visible, the pull is reported finished and no job starts, and
        // isEnabled keeps its last value. Otherwise the indicator is marked refreshing and the
        // fetch job starts.
        if(progressBar.getVisibility() == View.VISIBLE){
            refreshDataPack.isRefreshing = false;
            EventBus.getDefault().post(refreshDataPack);
        }
        else{
            refreshDataPack.isRefreshing = true;
            refreshDataPack.isEnabled = true;
            EventBus.getDefault().post(refreshDataPack);
            recentEmailViewModel.fetchRecentEmailsJob();
        }
    }

    @Override
    public void clickOnFrom(long email_id) {
        // All three text-area clicks open the same full email screen for the given id.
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
        // The in-memory item is changed and redrawn first. The view model then stores the flag and
        // queues a FLAGGED entry whose action follows the new state; for example, flag_status true
        // queues FLAGGED_FLAG.
        emailArrayList.get(position).setFlag_status(flag_status);
        adapter.notifyItemChanged(position);
        recentEmailViewModel.ChangeFlagStatus(adapter.GetItem(position).getEmail_id(),flag_status);
        if(flag_status){
            recentEmailViewModel.UpdatePendingStatus(adapter.GetItem(position).getEmail_id(), Utils.PendingTableConstants.FLAGGED, Utils.PendingTableConstants.FLAGGED_FLAG);
        }
        else{
            recentEmailViewModel.UpdatePendingStatus(adapter.GetItem(position).getEmail_id(), Utils.PendingTableConstants.FLAGGED, Utils.PendingTableConstants.FLAGGED_UNFLAG);
        }
    }
}
