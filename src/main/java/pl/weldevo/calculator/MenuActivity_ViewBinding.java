/*
 * Binds MenuActivity to its layout. The constructor looks up two ConstraintLayouts and six
 * ImageViews and assigns them to fields on the activity. It then attaches a click listener to
 * eight more views, each forwarding to the activity's shared onViewClicked. Those eight views are
 * kept only in this object's fields so that unbind can later remove their listeners. unbind
 * reverses both steps and is meant to run once, after construction.
 */
package pl.weldevo.calculator;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.weldevo.calculator.unicorn.R;

public class MenuActivity_ViewBinding implements Unbinder {
  private MenuActivity target;

  private View rateUsView;

  private View aboutUsView;

  private View moreAppsView;

  private View weldevoView;

  private View facebookView;

  private View twitterView;

  private View youtubeView;

  private View noAdsView;

  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both looks the view up and casts it; a missing id or a view of
    // another type makes binding fail with the quoted field name in the message.
    target.aboutUsLayout = Utils.findRequiredViewAsType(source, R.id.aboutUsLayout, "field 'aboutUsLayout'", ConstraintLayout.class);
    target.moreAppsLayouts = Utils.findRequiredViewAsType(source, R.id.moreAppsLayouts, "field 'moreAppsLayouts'", ConstraintLayout.class);
    target.ads1 = Utils.findRequiredViewAsType(source, R.id.ads1, "field 'ads1'", ImageView.class);
    target.ads2 = Utils.findRequiredViewAsType(source, R.id.ads2, "field 'ads2'", ImageView.class);
    target.ads3 = Utils.findRequiredViewAsType(source, R.id.ads3, "field 'ads3'", ImageView.class);
    target.ads4 = Utils.findRequiredViewAsType(source, R.id.ads4, "field 'ads4'", ImageView.class);
    target.ads5 = Utils.findRequiredViewAsType(source, R.id.ads5, "field 'ads5'", ImageView.class);
    target.ads6 = Utils.findRequiredViewAsType(source, R.id.ads6, "field 'ads6'", ImageView.class);
    // The same local is reused for each clickable view, so each view is copied into its own field
    // before the next lookup overwrites it, because unbind needs all eight.
    view = Utils.findRequiredView(source, R.id.rateUs, "method 'onViewClicked'");
    rateUsView = view;
    // Debouncing listeners ignore a click that arrives before the previous one's handling has
    // re-enabled clicks, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutUs, "method 'onViewClicked'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreApps, "method 'onViewClicked'");
    moreAppsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.weldevo, "method 'onViewClicked'");
    weldevoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook, "method 'onViewClicked'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter, "method 'onViewClicked'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.youtube, "method 'onViewClicked'");
    youtubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.noAds, "method 'onViewClicked'");
    noAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local and clears the field first, so this binding stops referencing
    // the activity while it nulls the activity's fields below; because target is then null, a
    // second unbind call would throw.
    MenuActivity target = this.target;
    this.target = null;

    target.aboutUsLayout = null;
    target.moreAppsLayouts = null;
    target.ads1 = null;
    target.ads2 = null;
    target.ads3 = null;
    target.ads4 = null;
    target.ads5 = null;
    target.ads6 = null;

    // Each listener's anonymous class captures target, so leaving a listener in place would keep
    // the activity reachable through any view that outlives it.
    rateUsView.setOnClickListener(null);
    rateUsView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    moreAppsView.setOnClickListener(null);
    moreAppsView = null;
    weldevoView.setOnClickListener(null);
    weldevoView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    youtubeView.setOnClickListener(null);
    youtubeView = null;
    noAdsView.setOnClickListener(null);
    noAdsView = null;
  }
}
