/*
 * Wraps an inflated two-text layout, keeping its constraint root and two text views so callers
 * reach them without repeated lookups. Both inflate overloads end in bind, which casts the root,
 * resolves each view in turn and throws when either is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import resources.LayoutIds;
import resources.ViewIds;

public final class TwoTextBinding {
  /**
   * Holds the same object as layout, since bind passes it twice.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout layout;

  public final TextView tvFirst;

  public final TextView tvSecond;

  private TwoTextBinding(ConstraintLayout rootView, ConstraintLayout layout,
      TextView tvFirst, TextView tvSecond) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvFirst = tvFirst;
    this.tvSecond = tvSecond;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TwoTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TwoTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the parent's layout params without attaching; attaching with a null
    // parent throws at addView.
    View root = inflater.inflate(LayoutIds.two_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TwoTextBinding bind(View rootView) {
    // Throws ClassCastException if the root is not a ConstraintLayout.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    // id holds the first required view that could not be found
    int id = ViewIds.tv_first;
    TextView tvFirst = (TextView) a0.a_2.a(rootView, id);
    if (tvFirst != null) {
      id = ViewIds.tv_second;
      TextView tvSecond = (TextView) a0.a_2.a(rootView, id);
      if (tvSecond != null) {
        return new TwoTextBinding(layout, layout, tvFirst, tvSecond);
      }
    }
    // If tvFirst resolves but tvSecond is null, id is tv_second, so its resource name appears in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
