package com.belvalix.answer.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvalix.answer.home.answer.AnswerFragment;
import com.belvalix.answer.home.answer.AnswerFragmentNew;
import com.liquid.box.R;

import java.util.Objects;

import app.dialog.AppConfig;

/**
 * The start: the answer page and the my page in a pager.
 */
public class HomeActivity extends FragmentActivity {
    /**
     * The key that PageRouter.switchTo takes to show the my page.
     */
    public static final String KEY_MY_PAGE = "key_my_page";
    private ViewPager viewPager;
    private MyFragment myFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The pot is drawn only by the newer answer page, so style "s3" takes that page.
        final Fragment answerPage = Objects.equals(AppConfig.uiStyle, "s3") ? new AnswerFragmentNew() : new AnswerFragment();
        myFragment = new MyFragment();
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 is the answer page and page 1 the my page, which setCurrentItem relies
                // on. getCount must stay 2 to match.
                return position == 0 ? answerPage : myFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    /** Shows the my page. */
    public void setCurrentItem() {
        viewPager.setCurrentItem(1);
    }

    public void refreshMyPage() {
        // Refreshes the fragment made in onCreate; MyFragment.refresh does nothing before its
        // views exist.
        myFragment.refresh();
    }
}
