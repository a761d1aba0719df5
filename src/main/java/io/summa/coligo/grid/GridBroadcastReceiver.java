/*
 * A base receiver that keeps the application Context from its first broadcast with non-null
 * arguments for its subclasses; later broadcasts leave it unchanged.
 */
package io.summa.coligo.grid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

abstract public class GridBroadcastReceiver extends BroadcastReceiver {
  protected Context context;

  @Override
  public void onReceive(Context context, Intent intent) {
    if (context != null && intent != null && this.context == null) {
      this.context = context.getApplicationContext();
    }
  }
}
