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
import in.ac.zalnolin.nitrmail.viewmodel.StarredMailViewModel;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists starred emails. It listens on the EventBus from onStart until onStop, and it rebuilds its
 * rows only from EmailDataPack events tagged "Starred".
 */
public class StarredMailFragment extends Fragment implements EmailListAdaptor.ItemClickInterface {

    /**
     * One instance is reused for every refresh-state post. Its fields are overwritten just before
     * each post.
     */
    public DataPacks.RefreshDataPack refreshDataPack=new DataPacks.RefreshDataPack();
    private StarredMailViewModel starredMailViewModel;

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
            // The view model is scoped to the activity, so it is shared with the activity's other
            // users and outlives this fragment's view.
            starredMailViewModel = ViewModelProviders.of(getActivity()).get(StarredMailViewModel.class);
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
        progressBar=view.findViewById(R.id.progressBar);
        rootFragment=view.findViewById(R.id.fragmentroot);
        notifyText.setText("Nothing in Starred");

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

        // EventBus throws if the same subscriber registers twice, so the check is needed before
        // registering.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Cached rows are requested before the network job so the list can fill before new data
        // arrives. Both answers come back as events.
        starredMailViewModel.fetchStarredEmailsFromDb();  //gets the data from local storage
        starredMailViewModel.fetchStarredEmailsJob();    // asks for new data if any

    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh thread is made on each resume because onPause quits and drops the previous one,
        // and a quit HandlerThread cannot be restarted.
        mHandlerThread=new HandlerThread("StarredThread");
        mHandlerThread.start();
        mHandler=new Handler(mHandlerThread.getLooper());
    }

    @Override
    public void onPause() {
        // quitSafely lets runnables already posted finish, and join blocks the main thread until
        // they have. If join is interrupted, both fields keep the old thread.
        mHandlerThread.quitSafely();
        try{
            mHandlerThread.join();
            mHandlerThread=null;
            mHandler=null;
        }catch (InterruptedException e){
            e.printStackTrace();
        }
        super.onPause();
        genericMethods.Logd("Starred fragment onpause triggered");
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
        // Row changes never resize the RecyclerView itself, so it can skip a full layout for them.
        emaillist.setHasFixedSize(true);
        // The adapter is built over emailArrayList, so every change below edits that list and then
        // calls a notify method.
        adapter=new EmailListAdaptor(getContext(),this,emailArrayList);
        ItemTouchHelper itemTouchHelper=new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(emaillist);
        emaillist.setAdapter(adapter);

    }// setrecyclerview finish

    /**
     * The runnable is dropped while no handler exists, that is, outside onResume to onPause.
     */
    private synchronized void runInBackground(final Runnable runnable) {
        if (mHandler != null) {
            mHandler.post(runnable);
        }
    }

    /**
     * Any starred fetch result, success or HTTP error, ends the refresh spinner. The list here is
     * only logged; rows come from EmailDataPack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.StarredListDataPack event){
        refreshDataPack.isRefreshing=false;
        refreshDataPack.isEnabled=true;
        EventBus.getDefault().post(refreshDataPack);
        genericMethods.Logd("showstarred "+event.isStarredFetched+" "+event.isHttpError);
        if(event.starredList!=null) genericMethods.Logd(event.starredList.size()+" length");
    }

    // this function will update the emails when emails from database is fetched.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.EmailDataPack event){

        // since EmailData pack contains list of any tag, so we have to match the tag and than load our list of emails
        if(event.tag!=null && event.tag.equals("Starred")) {
            final List<Email> emails = event.emails;

            if (emails != null && emails.size() > 0) {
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
            // if the received list is null or zero than show the else part, with the old rows gone
            else {
                emailArrayList.clear();
                adapter.notifyDataSetChanged();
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
        // A visible progress bar means the first load is still running. The request then only
        // stops the spinner and starts no second job, and isEnabled is left as it was.
        if (progressBar.getVisibility()==View.VISIBLE){
            refreshDataPack.isRefreshing=false;
            EventBus.getDefault().post(refreshDataPack);
        }
        else{
            refreshDataPack.isRefreshing=true;
            refreshDataPack.isEnabled=true;
            EventBus.getDefault().post(refreshDataPack);
            // The job's result arrives as StarredListDataPack, which clears isRefreshing again.
            starredMailViewModel.fetchStarredEmailsJob();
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
        // change and update the flag status
        emailArrayList.get(position).setFlag_status(status);
        adapter.notifyItemChanged(position);
        // GetItem is read before the row is removed below. After removal, the same position points
        // to the next email.
        starredMailViewModel.ChangeFlagStatus(adapter.GetItem(position).getEmail_id(),status);

        // The pending code follows the new status: 21 when starred, 22 when unstarred.
        if(status) {
            starredMailViewModel.UpdatePendingStatus(adapter.GetItem(position).getEmail_id(), Utils.PendingTableConstants.FLAGGED, Utils.PendingTableConstants.FLAGGED_FLAG);
        }
        else
            starredMailViewModel.UpdatePendingStatus(adapter.GetItem(position).getEmail_id(), Utils.PendingTableConstants.FLAGGED, Utils.PendingTableConstants.FLAGGED_UNFLAG);


        //since it is in starred fragment and now star is removed, email is no more required in this fragment list
        // so remove it from view now
        emailArrayList.remove(position);
        adapter.notifyItemRemoved(position);
        // Rows from position onward are rebound with their new indices. For example, removing
        // index 1 of 4 rebinds indices 1 and 2 of the 3 that remain.
        adapter.notifyItemRangeChanged(position, emailArrayList.size());
    }

    // created swipe behavior to delete an email
    ItemTouchHelper.SimpleCallback simpleCallback=new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT
            | ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            // Kept final so that Undo can put the email back at the same index.
            final int position=viewHolder.getAdapterPosition();   // gets the position
            // pick the deleted email and remove from list
            final Email email=emailArrayList.get(position);
            emailArrayList.remove(position);

            adapter.notifyItemRemoved(position);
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
                            // The database delete happens only when the bar closes for a reason
                            // other than Undo, such as a timeout, a swipe or a replacement. Until
                            // then, the email is gone only from the in-memory list.
                            if (event!=Snackbar.Callback.DISMISS_EVENT_ACTION){
                                starredMailViewModel.deleteEmail(email);
                                starredMailViewModel.UpdatePendingStatus(email.getEmail_id(), Utils.PendingTableConstants.DELETE, Utils.PendingTableConstants.DELETE_EMAIL);
                            }
                        }
                    })
                    .show();

        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The red background and delete icon are drawn before super draws the shifted row, so
            // they show in the gap behind it.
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
