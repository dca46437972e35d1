// Stand-in for com.github.paolorotolo.appintro.AppIntro (AppIntro library): the served AppIntro
// 4.1.0 is built on the old support library and cannot take the androidx Fragment the app's intro
// screens pass. This androidx activity shows the added slides one at a time above a bar with Skip,
// Next and Done; its views are built in code, so it needs no resources of its own.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class AppIntro extends AppCompatActivity {

    // A fixed id outside the range aapt hands out, so a slide restored after recreation finds its
    // container again.
    private static final int CONTAINER_ID = 0x00a10001;

    private final ArrayList<Fragment> slides = new ArrayList<>();
    private int current = -1;
    private int transition = FragmentTransaction.TRANSIT_NONE;

    private View separator;
    private LinearLayout bar;
    private Button skipButton;
    private Button nextButton;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        separator = new View(this);
        root.addView(separator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, (int) getResources().getDisplayMetrics().density)));

        bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        skipButton = addButton("Skip");
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 0, 1));
        nextButton = addButton("Next");
        doneButton = addButton("Done");
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipPressed(slides.get(current));
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next is the only way forward here: the library's ViewPager also lets the user
                // swipe between slides and draws indicator dots, and this stub has neither.
                showSlide(current + 1);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDonePressed(slides.get(current));
            }
        });

        setContentView(root);
    }

    // The subclass adds its slides in its onCreate, after super.onCreate, so the first one is shown
    // here.
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showSlide(0);
    }

    private Button addButton(String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        bar.addView(button);
        return button;
    }

    // Skip and Next show on every slide but the last, Done only on the last.
    private void showSlide(int index) {
        Fragment oldFragment = current == -1 ? null : slides.get(current);
        current = index;
        getSupportFragmentManager().beginTransaction()
                .setTransition(transition)
                .replace(CONTAINER_ID, slides.get(index))
                .commitNow();
        boolean last = index == slides.size() - 1;
        skipButton.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
        onSlideChanged(oldFragment, slides.get(index));
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
    }

    public void setBarColor(int color) {
        bar.setBackgroundColor(color);
    }

    public void setSeparatorColor(int color) {
        separator.setBackgroundColor(color);
    }

    // The real one gives its ViewPager a depth page transformer; here the next slide grows and
    // fades in with the fragment open transition.
    public void setDepthAnimation() {
        transition = FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }
}
