/*
 * Wires MainActivity's four player name views and four life counter views to views found by id
 * under a source view, and clears them again on unbind. The constructor fails through Butter
 * Knife's required-view lookup if any id is absent, and unbind may run only once.
 */
package com.jalnotor.magic.android.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnotor.magic.android.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Held so unbind can reach the same activity; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.player1Name = Utils.findRequiredViewAsType(source, R.id.player1Name, "field 'player1Name'", TextView.class);
    target.player2Name = Utils.findRequiredViewAsType(source, R.id.player2Name, "field 'player2Name'", TextView.class);
    target.player3Name = Utils.findRequiredViewAsType(source, R.id.player3Name, "field 'player3Name'", TextView.class);
    target.player4Name = Utils.findRequiredViewAsType(source, R.id.player4Name, "field 'player4Name'", TextView.class);
    target.player1LifeCounter = Utils.findRequiredViewAsType(source, R.id.player1LifeCounter, "field 'player1LifeCounter'", TextView.class);
    target.player2LifeCounter = Utils.findRequiredViewAsType(source, R.id.player2LifeCounter, "field 'player2LifeCounter'", TextView.class);
    target.player3LifeCounter = Utils.findRequiredViewAsType(source, R.id.player3LifeCounter, "field 'player3LifeCounter'", TextView.class);
    target.player4LifeCounter = Utils.findRequiredViewAsType(source, R.id.player4LifeCounter, "field 'player4LifeCounter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.player1Name = null;
    target.player2Name = null;
    target.player3Name = null;
    target.player4Name = null;
    target.player1LifeCounter = null;
    target.player2LifeCounter = null;
    target.player3LifeCounter = null;
    target.player4LifeCounter = null;

    // Dropping the activity reference lets it be collected and makes any later unbind throw.
    this.target = null;
  }
}
