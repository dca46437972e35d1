/*
 * Onboarding screen built on the AppIntro library that shows three slides about deleting,
 * forwarding and group messages. Each slide is set up from its own SliderPage. Skip and Done both
 * go through startEmailActivity, which records the intro as seen in Shared_prefs, opens HomePage
 * and closes the intro so it is not in the back stack.
 */
package in.ac.zalnolin.nitrmail.ui.activity.mail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;

import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;
import in.ac.zalnolin.nitrmail.utils.Shared_prefs;

public class IntroActivity extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh SliderPage per slide keeps one slide's settings from carrying over to the next.
        SliderPage sliderPage = new SliderPage();
        sliderPage.setTitle("Delete");
        sliderPage.setTitleColor(Color.parseColor("#000000"));
        sliderPage.setTitleTypeface(Typeface.SANS_SERIF.toString());
        sliderPage.setDescColor(Color.parseColor("#000000"));
        sliderPage.setDescription("Swipe right or left to delete emails and click on star to mark as important");
        sliderPage.setBgColor(Color.parseColor("#FFFFFF"));
        sliderPage.setImageDrawable(R.drawable.intro_delete);
        addSlide(AppIntroFragment.newInstance(sliderPage));

        sliderPage = new SliderPage();
        sliderPage.setTitle("Forward");
        sliderPage.setTitleColor(Color.parseColor("#000000"));
        sliderPage.setTitleTypeface(Typeface.SANS_SERIF.toString());
        sliderPage.setDescColor(Color.parseColor("#000000"));
        sliderPage.setDescription("Click on reply or forward button to reply or forward emails ");
        sliderPage.setBgColor(Color.parseColor("#FFFFFF"));
        sliderPage.setImageDrawable(R.drawable.intro_forward);
        addSlide(AppIntroFragment.newInstance(sliderPage));

        sliderPage = new SliderPage();
        sliderPage.setTitle("Telegram");
        sliderPage.setTitleColor(Color.parseColor("#000000"));
        sliderPage.setTitleTypeface(Typeface.SANS_SERIF.toString());
        sliderPage.setDescColor(Color.parseColor("#000000"));
        sliderPage.setDescription("Now you can browse NIT Rourkela official group telegram messages ");
        sliderPage.setBgColor(Color.parseColor("#FFFFFF"));
        sliderPage.setImageDrawable(R.drawable.intro_telegram);
        addSlide(AppIntroFragment.newInstance(sliderPage));
        new GenericMethods().Logd("Intro class fired");
        // OPTIONAL METHODS
        // Override bar/separator color.
        setBarColor(Color.parseColor("#222222"));
        setSeparatorColor(Color.parseColor("#2196F3"));
        // Selects the depth transition between slides.
        setDepthAnimation();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Skipping ends the intro the same way Done does.
        startEmailActivity();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        startEmailActivity();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        // Adds nothing to the library behaviour.
        super.onSlideChanged(oldFragment, newFragment);
    }

    private void startEmailActivity() {
        new GenericMethods().Loge("From intro activity");
        // Marks the intro as seen before leaving, on both the skip and the done paths.
        Shared_prefs.getInstance(this).setIntroSession(true);
        Intent intent = new Intent(this, HomePage.class);
        startActivity(intent);
        // Closing the intro means Back from HomePage does not return to the slides.
        finish();
    }
}
