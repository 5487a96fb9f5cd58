package com.jalnotor.magic.android.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnotor.magic.android.R;

/**
 * Fills the WebView of AboutActivity from its inflated view; the lookup throws if the id is
 * missing from the layout.
 */
public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.aboutWebview = Utils.findRequiredViewAsType(source, R.id.aboutWebview, "field 'aboutWebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.aboutWebview = null;

    this.target = null;
  }
}
