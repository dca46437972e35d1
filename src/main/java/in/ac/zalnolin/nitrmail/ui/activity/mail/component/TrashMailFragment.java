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
import in.ac.zalnolin.nitrmail.viewmodel.TrashMailViewModel;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists trashed emails. It listens on the EventBus from onStart until onStop, and it rebuilds its
 * rows only from EmailDataPack events tagged "trash".
 */
public class TrashMailFragment extends Fragment implements EmailListAdaptor.ItemClickInterface {

    // network and data fetching
    public DataPacks.RefreshDataPack refreshDataPack=new DataPacks.RefreshDataPack();
    private TrashMailViewModel trashMailViewModel;


    public ArrayList<Email> emailArrayList;
    private GenericMethods genericMethods;

    // Views
    private TextView notifyText;
    private RecyclerView emaillist;
    private EmailListAdaptor adapter;
    private ProgressBar progressBar;
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private FrameLayout rootFragment;




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try{
            genericMethods = new GenericMethods();
            // The view model is scoped to the activity, so it survives this fragment's view being
            // recreated.
            trashMailViewModel = ViewModelProviders.of(getActivity()).get(TrashMailViewModel.class);
        }catch (ClassCastException e){
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.email_fragment,container,false);

        //Initialize the views
        notifyText=view.findViewById(R.id.notify_text);
        emaillist=view.findViewById(R.id.emaillist);
        rootFragment=view.findViewById(R.id.fragmentroot);
        progressBar=view.findViewById(R.id.progressBar);
        notifyText.setText("Nothing in Trash");

        //setting default visibility of textview and loader
        genericMethods.hideNotifyText(notifyText,progressBar);

        setrecyclerview();

        // on scroll state listener to monitor scroll state
        emaillist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if(newState==RecyclerView.SCROLL_STATE_IDLE){

                    // save scroll position if scrolling is idle
                    genericMethods.Loge("scroll state IDLE");
                    genericMethods.saveScrollPosition(emaillist,getContext());
                }
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws on a second register of the same subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Cached rows are requested first and the network job second. Both answers arrive as
        // events.
        trashMailViewModel.fetchTrashEmailsFromDb();  //gets the data from local storage
        trashMailViewModel.fetchEmailJob();        // asks for new data if any
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new thread is made on each resume, since onPause quits the old one and a quit
        // HandlerThread cannot run again.
        mHandlerThread=new HandlerThread("TrashMailThread");
        mHandlerThread.start();
        mHandler=new Handler(mHandlerThread.getLooper());
    }

    @Override
    public void onPause() {
        // quitSafely drains runnables already posted, and join waits on the main thread for that.
        // If join is interrupted, the fields keep the old thread.
        mHandlerThread.quitSafely();
        try{
            mHandlerThread.join();
            mHandlerThread=null;
            mHandler=null;
        }catch (InterruptedException e){
            e.printStackTrace();
        }
        super.onPause();
    }

    // Unregistered at stop, as onStart registers, so a dialog that only pauses the fragment leaves
    // it listening. Events posted after the stop are not delivered until onStart registers again.
    @Override
    public void onStop() {
        super.onStop();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


    private void setrecyclerview() {
        emailArrayList = new ArrayList<Email>();
        emaillist.setLayoutManager(new LinearLayoutManager(getContext()));
        emaillist.setHasFixedSize(true);
        adapter=new EmailListAdaptor(getContext(),this,emailArrayList);
        ItemTouchHelper itemTouchHelper=new ItemTouchHelper(simpleCallback);
        // The adapter is built over emailArrayList, so edits go to that list followed by a notify
        // call.
        itemTouchHelper.attachToRecyclerView(emaillist);
        emaillist.setAdapter(adapter);

    }// setrecyclerview finish

    /**
     * The runnable is dropped while mHandler is null, that is, outside onResume to onPause.
     */
    private synchronized void runInBackground(final Runnable runnable) {
        if (mHandler != null) {
            mHandler.post(runnable);
        }
    }

    /**
     * Any trash fetch result, success or HTTP error, ends the refresh spinner. The list is only
     * logged here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.TrashListDataPack event){
        refreshDataPack.isRefreshing=false;
        refreshDataPack.isEnabled=true;
        EventBus.getDefault().post(refreshDataPack);
        genericMethods.Logd("ShowTrash "+event.isTrashFetched+" "+event.isHttpError);
        if(event.trashArrayList!=null) genericMethods.Logd(event.trashArrayList.size()+" length");
    }

    // this function will update the emails when emails from database is fetched.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.EmailDataPack event){

        // since EmailData pack contains list of any tag, so we have to match the tag and than load our list of emails
        if(event.tag!=null && event.tag.equals("trash")) {
            final List<Email> emails = event.emails;

            if (emails != null && emails.size() >0) {
                // The list is emptied and refilled here on the main thread, before the adapter
                // is notified, so the adapter never reads it half filled.
                emailArrayList.clear();     // cleared email array list
                for (int i = 0; i < emails.size(); i++) {
                    emailArrayList.add(emails.get(i));
                }
                //make the text and loader invisible
                genericMethods.hideTextAndLoader(notifyText,progressBar);
                adapter.notifyDataSetChanged();
                genericMethods.restoreScrollPosition(emaillist,getContext());
            }
            // if the received list is null or zero than show the else part
            else {
                genericMethods.showNotifyText(notifyText, progressBar);
            }

        }
    }

    //recieves the message for network status and controls refresh and refreshing status
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.Network event){
        refreshDataPack.isRefreshing=false;
        refreshDataPack.isEnabled=true;
        EventBus.getDefault().post(refreshDataPack);
    }

    // controls refresh and refreshing status
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.RefreshTriggeredDataPack event){
        // While the first load's progress bar shows, a refresh only stops the spinner and starts
        // no second job.
        if (progressBar.getVisibility()==View.VISIBLE){
            refreshDataPack.isRefreshing=false;
            EventBus.getDefault().post(refreshDataPack);
        }
        else{
            refreshDataPack.isRefreshing=true;
            refreshDataPack.isEnabled=true;
            EventBus.getDefault().post(refreshDataPack);
            // The result returns as TrashListDataPack, which clears isRefreshing.
            trashMailViewModel.fetchEmailJob();
        }
    }

    @Override
    public void clickOnFrom(long emailId) {
        genericMethods.startFullEmailExtraActivity(getContext(),emailId);
    }

    @Override
    public void clickOnShortMessage(long emailId) {
        genericMethods.startFullEmailExtraActivity(getContext(),emailId);
    }

    @Override
    public void clickOnDescription(long emailId) {
        genericMethods.startFullEmailExtraActivity(getContext(),emailId);
    }

    @Override
    public void clickOnFlagged(int position, boolean status) {
        // toggles the star status and updates it in database
        emailArrayList.get(position).setFlag_status(status);
        adapter.notifyItemChanged(position);
        trashMailViewModel.ChangeFlagStatus(adapter.GetItem(position).getEmail_id(),status);    // updated the email

        // The pending code follows the new status: 21 when starred, 22 when unstarred.
        if(status) {
            trashMailViewModel.UpdatePendingStatus(adapter.GetItem(position).getEmail_id(), Utils.PendingTableConstants.FLAGGED, Utils.PendingTableConstants.FLAGGED_FLAG);
        }
        else
            trashMailViewModel.UpdatePendingStatus(adapter.GetItem(position).getEmail_id(), Utils.PendingTableConstants.FLAGGED, Utils.PendingTableConstants.FLAGGED_UNFLAG);
    }

    /**
     * Drag flags are 0, so rows cannot be reordered. A swipe in either direction deletes.
     */
    ItemTouchHelper.SimpleCallback simpleCallback=new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT
            | ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            // Kept final so that Undo reinserts the email at the same index.
            final int position=viewHolder.getAdapterPosition();   // gets the position
            // pick the deleted email and remove from list
            final Email email=emailArrayList.get(position);
            emailArrayList.remove(position);

            adapter.notifyItemRemoved(position);
            // Rows after the removed one are rebound with their new indices. For example, removing
            // index 0 of 3 rebinds the 2 that remain.
            adapter.notifyItemRangeChanged(position, emailArrayList.size());
            // dismiss all the above snackbars so that only 1 snackbar is visible at any point of time
            genericMethods.dismissInfiniteSnackbar();

            //Snackbar show
            Snackbar.make(rootFragment,"1 item deleted", Snackbar.LENGTH_LONG)
                    .setAction("Undo", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emailArrayList.add(position,email);
                            adapter.notifyItemInserted(position);
                            adapter.notifyItemRangeChanged(position, emailArrayList.size());
                        }
                    })
                    //Snackbar callback
                    .addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                        @Override
                        public void onDismissed(Snackbar transientBottomBar, int event) {
                            super.onDismissed(transientBottomBar, event);
                            // The database delete runs only when the bar closes without Undo, such
                            // as by a timeout, a swipe or a newer bar. Until then, only the
                            // in-memory list has lost the email.
                            if (event!=Snackbar.Callback.DISMISS_EVENT_ACTION){
                                trashMailViewModel.deleteEmail(email);
                                trashMailViewModel.UpdatePendingStatus(email.getEmail_id(), Utils.PendingTableConstants.DELETE, Utils.PendingTableConstants.DELETE_EMAIL);
                            }
                        }
                    })
                    .show();

        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The background and icon are drawn before super draws the shifted row, so they appear
            // behind it.
            new RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                    .addSwipeLeftBackgroundColor(Color.parseColor("#FF0000"))
                    .addSwipeRightBackgroundColor(Color.parseColor("#FF0000"))
                    .addSwipeLeftActionIcon(R.drawable.ic_delete)
                    .addSwipeRightActionIcon(R.drawable.ic_delete)
                    .create()
                    .decorate();

            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        }
    };
}
