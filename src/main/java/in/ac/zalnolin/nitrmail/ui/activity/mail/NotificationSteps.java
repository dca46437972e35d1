/*
 * Shows a two-page AppIntro guide on turning on notifications for a Gmail account and reporting
 * new mail as not spam, and closes itself when the user presses done.
 */
package in.ac.zalnolin.nitrmail.ui.activity.mail;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;

import in.ac.zalnolin.nitrmail.R;

public class NotificationSteps extends AppIntro {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Notification steps");
        // Each page is built the same way: a black sans-serif title and black description on a
        // white background with a guide image, wrapped in an AppIntroFragment and added. Pages
        // appear in the order they are added.
        SliderPage enablePage = new SliderPage();
        enablePage.setTitle("Enable notification");
        enablePage.setTitleColor(Color.parseColor("#000000"));
        enablePage.setTitleTypeface(Typeface.SANS_SERIF.toString());
        enablePage.setDescColor(Color.parseColor("#000000"));
        enablePage.setDescription("To enable notification, select gmail account, enable notification switch and just save the changes ");
        enablePage.setBgColor(Color.parseColor("#FFFFFF"));
        enablePage.setImageDrawable(R.drawable.intro_guide0);
        addSlide(AppIntroFragment.newInstance(enablePage));

        SliderPage notSpamPage = new SliderPage();
        notSpamPage.setTitle("Report not spam");
        notSpamPage.setTitleColor(Color.parseColor("#000000"));
        notSpamPage.setTitleTypeface(Typeface.SANS_SERIF.toString());
        notSpamPage.setDescColor(Color.parseColor("#000000"));
        notSpamPage.setDescription("You can now find new emails in the spam folder of given gmail account, just report not spam so to get notified ");
        notSpamPage.setBgColor(Color.parseColor("#FFFFFF"));
        notSpamPage.setImageDrawable(R.drawable.intro_guide1);
        addSlide(AppIntroFragment.newInstance(notSpamPage));

        // These colour the bottom bar that holds the page controls and the line above it.
        setBarColor(Color.parseColor("#222222"));
        setSeparatorColor(Color.parseColor("#2196F3"));

        // Pages change with the library's depth animation.
        setDepthAnimation();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // The library's done handling runs first, then finish closes the guide and returns to the
        // screen that opened it.
        finish();
    }

    @Override
    public void onSlideChanged(
            Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
