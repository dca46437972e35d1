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
        SliderPage link = new SliderPage();
        link.setTitle("Enable notification");
        link.setTitleColor(Color.parseColor("#000000"));
        link.setTitleTypeface(Typeface.SANS_SERIF.toString());
        link.setDescColor(Color.parseColor("#000000"));
        link.setDescription("To enable notification, select gmail account, enable notification switch and just save the changes ");
        link.setBgColor(Color.parseColor("#FFFFFF"));
        link.setImageDrawable(R.drawable.intro_guide0);
        addSlide(AppIntroFragment.newInstance(link));

        SliderPage link1 = new SliderPage();
        link1.setTitle("Report not spam");
        link1.setTitleColor(Color.parseColor("#000000"));
        link1.setTitleTypeface(Typeface.SANS_SERIF.toString());
        link1.setDescColor(Color.parseColor("#000000"));
        link1.setDescription("You can now find new emails in the spam folder of given gmail account, just report not spam so to get notified ");
        link1.setBgColor(Color.parseColor("#FFFFFF"));
        link1.setImageDrawable(R.drawable.intro_guide1);
        addSlide(AppIntroFragment.newInstance(link1));

        setBarColor(Color.parseColor("#222222"));
        setSeparatorColor(Color.parseColor("#2196F3"));

        setDepthAnimation();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finish();
    }

    @Override
    public void onSlideChanged(
            Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
