/*
 * Shows the "sac" channel's telegram messages under the title "NIT ROURKELA", using the same
 * activity_telegram layout as ShowAcademicChannel. The list reloads from the local database and
 * the server when the activity starts for a signed-in user, and when the floating button is
 * tapped. handle_data_transaction asks ShowNitChannelViewModel for both loads and shows an endless
 * snackbar. EventBus packs delivered on the main thread end that snackbar and then fill the list
 * or show the empty-state text. The bus is registered in onStart and unregistered in onStop, and a
 * tapped image opens in a full-screen overlay.
 */
package in.ac.zalnolin.nitrmail.ui.activity.telegram;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.ui.activity.telegram.support.TelegramListAdaptor;
import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;
import in.ac.zalnolin.nitrmail.utils.Shared_prefs;
import in.ac.zalnolin.nitrmail.viewmodel.ShowNitChannelViewModel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowNitChannel extends AppCompatActivity implements WaveSwipeRefreshLayout.OnRefreshListener, TelegramListAdaptor.TelegramListInterface {

    private ConstraintLayout constraintLayout;
    private WaveSwipeRefreshLayout refresh;
    private TextView notify_text;
    private RecyclerView telegramList;
    private TelegramListAdaptor adapter;
    private GenericMethods genericMethods;
    private FloatingActionButton refreshButton;
    private ShowNitChannelViewModel showNitChannelViewModel;
    /**
     * Full-size image overlay; it is shown by imageClicked and hidden by a tap on it or by the
     * back key.
     */
    private ImageView fullImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telegram);
        // Creating genericMethods and the view model here, in onCreate, makes them available
        // before onStart and any bus event use them.
        getviews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //check if user is logged in
        if (!Shared_prefs.getInstance(this).get_session_token()) {
            // A missing session sends the user to login and closes this screen, skipping
            // registration and fetching.
            genericMethods.startLoginActivity(this);
            finish();
        }
        //register eventbus if user has set up nitrmail
        else {
            // EventBus throws if the same subscriber registers twice, so registration is checked
            // first.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            // Each start triggers a fresh load, so coming back to the screen refreshes the list.
            handle_data_transaction();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        genericMethods.Logd("pause triggered");
    }

    @Override
    protected void onStop() {
        super.onStop();
        //unregister eventbus on stop, as onStart registers it
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Eventbus Authorization Status Listener
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.Authorization pack) {
        genericMethods.Logd(pack.isUserAuthorizationFailed + " Authorization status");
        // Logout and finish happen only when authorization failed; otherwise the flag is only
        // logged.
        if (pack.isUserAuthorizationFailed) {
            genericMethods.logout(this);
            finish();
        }
    }

    /**
     * Eventbus Connection Status Listener
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.Network pack) {
        genericMethods.Logd(pack.isNetworkError + " Network status");
        // Clears the loading snackbar and spinner so the screen leaves its fetching state, then
        // reports the poor connection in a long snackbar.
        genericMethods.dismissInfiniteSnackbar();
        genericMethods.showLongSnackbar(constraintLayout, "Poor internet connection");
        refresh.setRefreshing(false);
    }

    /**
     * Eventbus Data Listener
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.TelegramDataPack pack) {
        genericMethods.Logd("sac telegram status");
        // A pack of the other channel is left alone. Any pack tagged "sac" ends the
        // "Fetching messages.." state that handle_data_transaction started; a non-empty one fills
        // the list.
        if (!pack.tag.equals("sac"))
            return;
        genericMethods.dismissInfiniteSnackbar();
        refresh.setRefreshing(false);
        // Both null and empty lists fall to the else branch. For example, a pack with size 0 hides
        // the list and shows notify_text.
        if (pack.telegrams != null && pack.telegrams.size() > 0) {
            telegramList.setVisibility(View.VISIBLE);
            notify_text.setVisibility(View.GONE);
            adapter.submitList(pack.telegrams);
        } else {
            telegramList.setVisibility(View.GONE);
            notify_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Get views ready
     */
    private void getviews() {
        constraintLayout = findViewById(R.id.mainlayout);
        refresh = findViewById(R.id.refresh);
        notify_text = findViewById(R.id.notify_text);
        telegramList = findViewById(R.id.telegramlist);
        refreshButton = findViewById(R.id.refreshButton);
        fullImage = findViewById(R.id.telegram_full_image);
        // Hidden at setup so only the list shows until an image is tapped.
        fullImage.setVisibility(View.GONE);
        fullImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullImage.setVisibility(View.GONE);
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("NIT ROURKELA");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setrefreshlayout();
        setrecycleview();
        genericMethods = new GenericMethods();
        // The provider ties the view model to this activity, so rotation returns the same
        // instance.
        showNitChannelViewModel = ViewModelProviders.of(this).get(ShowNitChannelViewModel.class);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handle_data_transaction();
            }
        });
    }

    /**
     * Recycle view Setup
     */
    private void setrecycleview() {
        telegramList.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) telegramList.getLayoutManager();
        // Stacking from the end starts the list at its last item and keeps a short list at the
        // bottom edge.
        linearLayoutManager.setStackFromEnd(true);
        // The activity serves as both arguments, since it implements TelegramListInterface.
        adapter = new TelegramListAdaptor(this, this);
        telegramList.setAdapter(adapter);
    }

    /**
     * Setup Refresh Layout
     */
    private void setrefreshlayout() {
        refresh.setColorSchemeColors(Color.WHITE, Color.RED);
        refresh.setOnRefreshListener(this);
        refresh.setWaveColor(Color.parseColor("#222222"));
        // The pull gesture is disabled, so reloads come from onStart and the floating button;
        // onRefresh would repeat the same fetch.
        refresh.setEnabled(false);
        refresh.setRefreshing(false);
    }

    /**
     * OnRefresh Listener
     */
    @Override
    public void onRefresh() {
        handle_data_transaction();
    }

    /**
     * Handle data fetching from db and server
     */
    private void handle_data_transaction() {
        // The snackbar remains until a "sac" TelegramDataPack or a Network pack arrives. The
        // database fetch is requested before the server fetch.
        genericMethods.showInfiniteSnackbar(constraintLayout, "Fetching messages..");
        showNitChannelViewModel.fetchTelegramListFromDb();
        showNitChannelViewModel.fetchTelegramListFromServer();
    }

    @Override
    public void imageClicked(String url) {
        // The image loads asynchronously through Glide while the overlay becomes visible
        // immediately.
        Glide.with(this).load(url).into(fullImage);
        fullImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open overlay; back exits the activity only when the
        // overlay is hidden.
        if (fullImage.getVisibility() == View.VISIBLE)
            fullImage.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }
}
