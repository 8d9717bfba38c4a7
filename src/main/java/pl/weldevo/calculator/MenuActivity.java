/*
 * Runs the menu screen and reacts to its entries. Two entries show or hide a panel. The rate entry
 * and four link entries open an address with a view intent. The no-ads entry asks Billing for a
 * purchase and reports the answer in a long toast. The layout's views are bound in onCreate and
 * unbound in onDestroy, so the fields can only be used between those two calls.
 */
package pl.weldevo.calculator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import billing.Billing;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import pl.weldevo.calculator.unicorn.R;

/**
 * The menu screen: rate us, about us, more apps and no ads.
 */
public class MenuActivity extends Activity {
    /**
     * Panel that the about-us entry shows and hides through toggle.
     */
    ConstraintLayout aboutUsLayout;

    ConstraintLayout moreAppsLayouts;

    ImageView ads1;

    ImageView ads2;

    ImageView ads3;

    ImageView ads4;

    ImageView ads5;

    ImageView ads6;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        unbinder = ButterKnife.bind(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rateUs:
                // The store address is built from this app's own package name, so it follows
                // whatever package the app is built under.
                open("market://details?id=" + getPackageName());
                break;
            case R.id.aboutUs:
                toggle(aboutUsLayout);
                break;
            case R.id.moreApps:
                toggle(moreAppsLayouts);
                break;
            case R.id.weldevo:
                open(getString(R.string.weldevo_url));
                break;
            case R.id.facebook:
                open(getString(R.string.facebook_url));
                break;
            case R.id.twitter:
                open(getString(R.string.twitter_url));
                break;
            case R.id.youtube:
                open(getString(R.string.youtube_url));
                break;
            case R.id.noAds:
                // The boolean that Billing.purchase returns is the only thing that chooses between
                // the done and the failed message.
                boolean paid = Billing.purchase(this, "no_ads");
                Toast.makeText(this, paid ? R.string.purchase_done : R.string.purchase_failed, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Switches only between VISIBLE and GONE. A panel that starts INVISIBLE counts as not visible,
     * so the first press shows it.
     */
    private void toggle(View panel) {
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Parses the address into a Uri and starts whatever handles ACTION_VIEW for it. The store
     * entry and the web entries all use this.
     */
    private void open(String address) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
