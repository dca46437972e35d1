/*
 * Main mail screen: a navigation drawer swaps mail-list fragments into the flContent container,
 * and the drawer header shows the user name, the display name and a quota meter. onStart sends the
 * user to login if there is no session. Otherwise it registers on EventBus, fills the header from
 * Shared_prefs and asks HomePageViewModel for quota and notification status. Those answers come
 * back as DataPacks events handled on the main thread, which store them in Shared_prefs and update
 * the views. Pull-to-refresh fetches the quota again and posts a RefreshTriggeredDataPack. The app
 * bar offset listener, added in onResume and removed in onPause, allows refreshing only while the
 * bar is expanded.
 */
package in.ac.zalnolin.nitrmail.ui.activity.mail;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.ui.activity.mail.component.ComposeDialog;
import in.ac.zalnolin.nitrmail.ui.activity.mail.component.InboxMailFragment;
import in.ac.zalnolin.nitrmail.ui.activity.mail.component.RecentFragment;
import in.ac.zalnolin.nitrmail.ui.activity.mail.component.SentMailFragment;
import in.ac.zalnolin.nitrmail.ui.activity.mail.component.StarredMailFragment;
import in.ac.zalnolin.nitrmail.ui.activity.mail.component.TrashMailFragment;
import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;
import in.ac.zalnolin.nitrmail.utils.Shared_prefs;
import in.ac.zalnolin.nitrmail.utils.Utils;
import in.ac.zalnolin.nitrmail.viewmodel.HomePageViewModel;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePage extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        AppBarLayout.OnOffsetChangedListener, WaveSwipeRefreshLayout.OnRefreshListener, ComposeDialog.ComposeDialogInterface {

    private WaveSwipeRefreshLayout swipeRefreshLayout;
    private AppBarLayout appBarLayout;
    private DrawerLayout drawerLayout;
    private GenericMethods genericMethods;
    private FrameLayout flContent;
    private NavigationView navigationView;
    /**
     * Holds a percentage; the same value feeds the drawn percent label and the click toast.
     */
    private ProgressBar quotameter;
    private TextView rollno, displayname;
    private HomePageViewModel homePageViewModel;
    /**
     * A single dialog instance is reused for every name search and is closed through addEntry.
     */
    private ComposeDialog composeDialog;
    private FloatingActionButton compose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_email);
        // Must run before onStart, which uses homePageViewModel, genericMethods and the header
        // views created here.
        getviews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called before the session check, so it runs even when the screen is about to redirect to
        // login.
        homePageViewModel.callActivityStarted();
        if (!Shared_prefs.getInstance(this).get_session_token()) {
            genericMethods.startLoginActivity(this);
            // Finishing keeps this screen out of the back stack behind the login screen.
            finish();
        } else {
            // The guard avoids a second register call, which EventBus rejects for a subscriber
            // that is already registered. Events are received until onStop unregisters.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            rollno.setText(Shared_prefs.getInstance(this).get_username());
            displayname.setText(Shared_prefs.getInstance(this).getDisplayName());
            //set quota
            int progress = GenericMethods.getQuotaMeterValue(Shared_prefs.getInstance(this).getSizeQuota());
            quotameter.setProgress(progress);
            GenericMethods.drawQuotaPercent(quotameter, progress);
            homePageViewModel.getUsageQuotaJob();
            // The answer arrives as a GetPrefDataPack, whose handler refreshes the display name.
            homePageViewModel.getNotifyStatus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        genericMethods.Logd("pause triggered");
        // Paired with the add in onResume, so the listener is never added twice and offset changes
        // while paused do not toggle refreshing.
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    // Unregistered at stop, as onStart registers, so a screen paused over this one leaves it
    // listening.
    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        genericMethods.Logd("onresume triggered");
        appBarLayout.addOnOffsetChangedListener(this);
    }

    private void getviews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        compose = findViewById(R.id.compose);
        flContent = findViewById(R.id.flContent);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Matches the RecentFragment loaded at the end of this method.
        setTitle("Recent");

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The drawer header is child 0 of the navigation view; the roll number, name and meter
        // views live inside it.
        View view = navigationView.getHeaderView(0);
        rollno = view.findViewById(R.id.rollno);
        displayname = view.findViewById(R.id.displayname);
        quotameter = view.findViewById(R.id.quotameter);
        quotameter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress is read at click time, so a meter at 42 shows "42 % of 200 MB quota
                // is occupied".
                Toast.makeText(HomePage.this, quotameter.getProgress() + " % of 200 MB quota is occupied", Toast.LENGTH_LONG).show();
            }
        });
        genericMethods = new GenericMethods();
        // ViewModelProviders.of(this) returns the same instance after a configuration change, so a
        // pending job is not lost on rotation.
        homePageViewModel = ViewModelProviders.of(this).get(HomePageViewModel.class);

        appBarLayout = findViewById(R.id.appBar);
        swipeRefreshLayout = findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        genericMethods.setrefreshlayout(swipeRefreshLayout);

        composeDialog = new ComposeDialog();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        navigationView.setCheckedItem(R.id.recent);
        RecentFragment recentFragment = new RecentFragment();
        // Because this runs on every onCreate, a recreated activity starts again on Recent with
        // Recent checked.
        fragmentManager.beginTransaction().replace(R.id.flContent, recentFragment).commit();

        compose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genericMethods.startComposeActivity(HomePage.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.Authorization dataPack) {
        genericMethods.Logd(dataPack.isUserAuthorizationFailed + " Authorization status");
        // On failure the session is cleared through logout, and finish removes this screen.
        if (dataPack.isUserAuthorizationFailed) {
            genericMethods.logout(this);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.Network dataPack) {
        genericMethods.Logd(dataPack.isNetworkError + " Network status");
        // isNetworkError is only logged; the snackbar shows for every Network event, replacing any
        // infinite snackbar.
        genericMethods.dismissInfiniteSnackbar();
        genericMethods.showLongSnackbar(drawerLayout, "Poor internet connection");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.RefreshDataPack dataPack) {
        // Both the enabled and refreshing states come from the event, and a later app bar offset
        // change can override the enabled state again.
        if (dataPack.isEnabled) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
        if (dataPack.isRefreshing) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.GetQuotaDataPack dataPack) {
        if (dataPack.isOperationDone) {
            // Saving the usage lets the next onStart draw it before its own fetch returns.
            Shared_prefs.getInstance(this).setSizeQuota(dataPack.uses);
            int progress = GenericMethods.getQuotaMeterValue(dataPack.uses);
            quotameter.setProgress(progress);
            GenericMethods.drawQuotaPercent(quotameter, progress);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.GetPrefDataPack dataPack) {
        if (dataPack.isOperationDone) {
            // Name, email and notify flag are all stored, but only the display name is shown on
            // this screen.
            Shared_prefs.getInstance(this).setPrefs(dataPack.displayName, dataPack.email_id, dataPack.isNotifyEnabled);
            displayname.setText(dataPack.displayName);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Each mail item builds a new fragment, and replace removes the previous one from
        // flContent; namesearch opens the dialog instead and keeps the current title and checked
        // item.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        switch (menuItem.getItemId()) {
            case R.id.recent:
                setTitle("Recent");
                navigationView.setCheckedItem(R.id.recent);
                RecentFragment recentFragment = new RecentFragment();
                fragmentManager.beginTransaction().replace(R.id.flContent, recentFragment).commit();
                break;
            case R.id.inbox:
                setTitle("Inbox");
                navigationView.setCheckedItem(R.id.inbox);
                InboxMailFragment inboxMailFragment = new InboxMailFragment();
                fragmentManager.beginTransaction().replace(R.id.flContent, inboxMailFragment).commit();
                break;
            case R.id.starred:
                setTitle("Starred");
                navigationView.setCheckedItem(R.id.starred);
                StarredMailFragment starredMailFragment = new StarredMailFragment();
                fragmentManager.beginTransaction().replace(R.id.flContent, starredMailFragment).commit();
                break;
            case R.id.sent:
                setTitle("Sent");
                navigationView.setCheckedItem(R.id.sent);
                SentMailFragment sentMailFragment = new SentMailFragment();
                fragmentManager.beginTransaction().replace(R.id.flContent, sentMailFragment).commit();
                break;
            case R.id.trash:
                setTitle("Trash");
                navigationView.setCheckedItem(R.id.trash);
                TrashMailFragment trashMailFragment = new TrashMailFragment();
                fragmentManager.beginTransaction().replace(R.id.flContent, trashMailFragment).commit();
                break;
            case R.id.namesearch:
                Bundle bundle = new Bundle();
                // The dialog reads this key from its arguments; it is set again on each search
                // because the same instance is reused.
                bundle.putString(Utils.DataConstants.SUGGESTION_DIALOG_CODE, Utils.DataConstants.SUGGESTION_DIALOG_VALUE);
                composeDialog.setArguments(bundle);
                composeDialog.show(getSupportFragmentManager(), "to");
                break;
        }
        // Every item closes the drawer, and returning true marks the item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.extra_options, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.feedback:
                genericMethods.openWhatsApp(this);
                return true;
            case R.id.logout:
                genericMethods.logout(this);
                // Same exit as an authorization failure: the session is cleared, then the screen
                // is closed.
                finish();
                return true;
            case R.id.sac_telegram:
                genericMethods.startSacTelegramActivity(this);
                return true;
            case R.id.ugpg_telegram:
                genericMethods.startugPgTelegramActivity(this);
                return true;
            case R.id.notification:
                startActivity(new Intent(this, Notification.class));
                return true;
            default:
                // Ids not handled here go to the AppCompat default handling.
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh only while the app bar is fully expanded
        if (verticalOffset == 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        // Only the quota is fetched here; any other listeners of the bus react to the posted
        // RefreshTriggeredDataPack.
        homePageViewModel.getUsageQuotaJob();
        EventBus.getDefault().post(new DataPacks.RefreshTriggeredDataPack());
    }

    @Override
    public void addEntry(String address) {
        // The address is ignored; this callback only closes the search dialog.
        composeDialog.dismiss();
    }
}
