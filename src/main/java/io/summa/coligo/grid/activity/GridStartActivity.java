/*
 * Entry activity that starts services after the base onCreate has registered its receivers and
 * bound GridService, and receives connection events as an AuthListener while started.
 */
package io.summa.coligo.grid.activity;

import android.os.Bundle;

import io.summa.coligo.grid.auth.AuthListener;

public abstract class GridStartActivity extends AppCompatGridActivity
        implements AuthListener {

    public static final String TAG = GridStartActivity.class.getSimpleName();

    protected abstract void startServices();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startServices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Undone in onStop. The base onResume skips the heart beat and reconnect for this class.
        getGrid().getConnectionManager().subscribe(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getGrid().getConnectionManager().unsubscribe(this);
    }
}
