/*
 * Hosts the calculator pager and keeps the basic and advanced header buttons' selected state
 * matched to the page on show. Header clicks ask the pager fragment to select page 0 or 1. Swipes
 * come back through the page-change listener set in onCreate, so both paths end in
 * showCurrentPage. The settings button starts MenuActivity. Views are bound in onCreate and
 * unbound in onDestroy.
 */
package pl.weldevo.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.calculator.PagerFragment;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import pl.weldevo.calculator.unicorn.R;

/**
 * The start screen: the calculator pager under the basic, advanced and settings buttons.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Selected while page 0 is on show. ButterKnife.bind fills it in onCreate and unbind sets it
     * to null again in onDestroy, as MainActivityTest checks.
     */
    ImageView basicButton;

    ImageView advancedButton;

    /**
     * Created anew in each onCreate. The click handler calls selectPage on it, so it must exist
     * before any header click arrives.
     */
    private PagerFragment pagerFragment;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);

        pagerFragment = new PagerFragment();
        // The listener reaches the pager only if it is set before the pager's view is created.
        pagerFragment.setPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCurrentPage(position);
            }
        });
        // commit() only schedules the fragment, so the header is marked for page 0 directly on the
        // next line instead of through the listener.
        getSupportFragmentManager().beginTransaction().replace(R.id.pager_container, pagerFragment).commit();
        showCurrentPage(0);
    }

    /**
     * Page 0 selects only the basic button and page 1 only the advanced one. Any other number
     * leaves both unselected.
     */
    private void showCurrentPage(int page) {
        basicButton.setSelected(page == 0);
        advancedButton.setSelected(page == 1);
    }

    /**
     * Click handler for the header keys. An id not listed in the switch does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.basic_button:
                pagerFragment.selectPage(0);
                break;
            case R.id.advanced_button:
                pagerFragment.selectPage(1);
                break;
            case R.id.setting_button:
                startActivity(new Intent(this, MenuActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
