/*
 * Connects MainActivity's three buttons to a view hierarchy. The constructor looks each button up
 * by id and stores the basic and advanced buttons as ImageView fields on the activity. Clicks on
 * all three go to the activity's single onViewClicked, which must tell them apart by the view it
 * receives. The views are also kept here so that unbind, which must follow the constructor, can
 * detach the listeners and drop the references.
 */
package pl.weldevo.calculator;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.weldevo.calculator.unicorn.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View basicButtonView;

  private View advancedButtonView;

  private View settingButtonView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists under source; the quoted text names the field and
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.basic_button, "field 'basicButton' and method 'onViewClicked'");
    target.basicButton = Utils.castView(view, R.id.basic_button, "field 'basicButton'", ImageView.class);
    basicButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.advanced_button, "field 'advancedButton' and method 'onViewClicked'");
    target.advancedButton = Utils.castView(view, R.id.advanced_button, "field 'advancedButton'", ImageView.class);
    advancedButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The settings button only gets a click listener and is never stored on the activity, so this
    // object holds the only reference to it.
    view = Utils.findRequiredView(source, R.id.setting_button, "method 'onViewClicked'");
    settingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    this.target = null;

    target.basicButton = null;
    target.advancedButton = null;

    basicButtonView.setOnClickListener(null);
    basicButtonView = null;
    advancedButtonView.setOnClickListener(null);
    advancedButtonView = null;
    settingButtonView.setOnClickListener(null);
    settingButtonView = null;
  }
}
