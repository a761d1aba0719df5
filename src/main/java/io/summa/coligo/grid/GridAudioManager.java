/*
 * A single enum instance drives call audio through Android's AudioManager. It saves and restores
 * speakerphone, mute, Bluetooth SCO and audio mode around a call, requests transient audio focus,
 * and plays looping ringing or busy tones with one MediaPlayer. initialize must run first, because
 * the other methods use the audioManager, context and bluetoothStateManager it sets. Tone work
 * runs on a task executor, and shared state lives in atomics: currentTrack holds the playing
 * resource, stopTimestamp drops play requests that run within a second of a stop, and
 * playerReference holds the player. start and stop bracket a call, and stop restores what start
 * saved.
 */
package io.summa.coligo.grid;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.summa.coligo.grid.concurrency.TaskExecutor;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Manages the audio state of voice calls
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public enum GridAudioManager implements GridAudioManagement, AudioManager.OnAudioFocusChangeListener, BluetoothStateManager.BluetoothStateListener {

  // All state lives in this constant's body, so the enum acts as a process-wide singleton.
  INSTANCE() {

    // currentTrack holds this marker when no tone is playing.
    private final int trackNone = 0;
    private final int trackBusy = io.summa.coligo.grid.R.raw.busy;
    private final int trackRinging = io.summa.coligo.grid.R.raw.ringing;
    // These saved values are captured by start and restored by stop.
    private final AtomicInteger savedMode = new AtomicInteger();
    private final AtomicLong stopTimestamp = new AtomicLong();
    private final AtomicInteger currentTrack = new AtomicInteger();
    private final AtomicBoolean audioFocused = new AtomicBoolean();
    private AtomicReference<MediaPlayer> playerReference = new AtomicReference<>();
    private final Executor executor = TaskExecutor.getNewInstance(5);
    private final AtomicBoolean savedIsBluetoothOn = new AtomicBoolean();
    private final AtomicBoolean savedIsSpeakerPhoneOn = new AtomicBoolean();
    private final AtomicBoolean savedIsMicrophoneMute = new AtomicBoolean();
    private AudioManager audioManager;
    private AudioAttributes audioAttributes;
    private Context context;
    private AudioFocusRequest audioFocusRequest;
    private BluetoothStateManager bluetoothStateManager;

    private final String tag = GridAudioManager.class.getSimpleName();

    @Override
    public synchronized void initialize(Context context) throws IllegalStateException {
      this.context = context;
      audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      if (audioManager == null) {
        throw new IllegalStateException("Could not obtain audio manager");
      }
      audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).setLegacyStreamType(AudioManager.STREAM_VOICE_CALL).build();
      if (isOreoOrAbove()) {
        Handler focusHandler = new Handler(Looper.getMainLooper());
        // Focus changes are delivered on the main looper, and delayed focus gain is refused.
        audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(audioAttributes).setAcceptsDelayedFocusGain(false).setOnAudioFocusChangeListener(this, focusHandler).build();
      }
      if (bluetoothStateManager != null) {
        bluetoothStateManager.release();
      }
      bluetoothStateManager = new BluetoothStateManager(this.context, this);
      Log.i(tag, "Grid audio manager is initialized");
    }

    // Writes stopTimestamp first, so any playSound task that runs within the next 1000 ms is
    // dropped by isCancelled. The reference is cleared after release so the next playSound creates
    // a fresh player. stop() on a player that never started throws IllegalStateException, which is
    // logged, and release still runs.
    private void doStopRinging() {
      Log.v(tag, "Ringing: doStopRinging()");
      stopTimestamp.set(System.currentTimeMillis());
      if (currentTrack.get() != trackNone) {
        currentTrack.set(trackNone);
        MediaPlayer mediaPlayer = playerReference.get();
        if (mediaPlayer != null) {
          try {
            Log.d(tag, "Ringing: doStopRinging()");
            mediaPlayer.stop();
          } catch (IllegalStateException ex) {
            Log.e(tag, ex.getMessage(), ex);
          }
          mediaPlayer.release();
          Log.d(tag, "Ringing: doStopRinging() done");
          playerReference.set(null);
        }
      }
      audioFocused.set(false);
    }

    @Override
    public boolean isBluetoothDeviceAvailableForAudio() {
      return bluetoothStateManager != null && bluetoothStateManager.isBluetoothAvailable();
    }

    // True within one second of the last stop. Example: a stop at 10000 ms cancels a play task
    // running at 10800 (800 ≤ 1000), but not one running at 11200. stopTimestamp starts at 0, so
    // the first play is never cancelled.
    private boolean isCancelled() {
      return System.currentTimeMillis() - stopTimestamp.get() <= 1000;
    }

    private boolean isOreoOrAbove() {
      // SDK versions above N_MR1 are Oreo (API 26) and later, where AudioFocusRequest exists.
      return Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1;
    }

    private synchronized void playSound(int trackId) {
      Log.v(tag, "Ringing: playSound(): " + trackId);
      playSound(trackId, null);
    }

    // The Runnable runs on the executor thread right after playback starts, sleeps 4000 ms and
    // then stops the tone, so the busy tone lasts about four seconds. If it finds itself on the
    // main thread, it returns without sleeping or stopping.
    private synchronized void playSoundFor(final int trackId) {
      playSound(trackId, new Runnable() {
        @Override
        public void run() {
          if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Log.e(tag, "Can't execute on main thread");
            return;
          }

          try {
            Thread.sleep(4000);
            doStopRinging();
          } catch (InterruptedException ex) {
            Log.e(tag, ex.getMessage(), ex);
            doStopRinging();
          }
        }
      });
    }

    @Override
    public synchronized void playBusySound() {
      // The check reads only currentTrack, so a busy tone that is still queued but not yet started
      // does not block a second request.
      if (currentTrack.get() != trackBusy) {
        playSoundFor(trackBusy);
      } else {
        Log.w(tag, "Already playing busy tone");
      }
    }

    private void requestAudioFocus() {
      Log.d(tag, "requestAudioFocus() called mAudioFocused: " + audioFocused.get());
      // The flag is set only when focus is granted, so a denied request is retried on the next
      // call.
      if (!audioFocused.get()) {
        int result;
        if (isOreoOrAbove()) {
          result = audioManager.requestAudioFocus(audioFocusRequest);
        } else {
          result = audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        Log.d(tag, "requestAudioFocus() Audio focus requested: " +
            (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? "Granted" : "Denied"));
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
          audioFocused.set(true);
        }
      }
    }

    private synchronized void setBluetoothOn(boolean on) {
      boolean bluetoothScoOn = audioManager.isBluetoothScoOn();
      Log.d(tag, "setBluetoothOn() called with: on = [" + on + "] bluetooth sco available - "
          + audioManager.isBluetoothScoOn());

      // Does nothing when SCO is already in the requested state.
      if (bluetoothScoOn == on) {
        return;
      }

      if (on) {
        Log.d(tag, "setBluetoothOn: try to START");
        // SCO is stopped before it is started so the link is restarted.
        audioManager.stopBluetoothSco();
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
      } else {
        Log.d(tag, "setBluetoothOn: try to STOP");
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
      }
    }

    @Override
    public synchronized void setMicrophoneMute(boolean on) {
      if (audioManager.isMicrophoneMute() == on) {
        return;
      }
      audioManager.setMicrophoneMute(on);
    }

    @Override
    public synchronized void setSpeakerphoneOn(boolean on) {
      boolean speakerphoneOn = audioManager.isSpeakerphoneOn();
      Log.d(tag, "setSpeakerphoneOn() called with: on = [" + on + "] + was ON - " + speakerphoneOn);
      // An early return leaves Bluetooth untouched. Otherwise, turning the speaker on turns SCO
      // off, and turning it off turns SCO on only if a Bluetooth connection is wanted. Example:
      // with wantsConnection true and on=false, this calls setBluetoothOn(true).
      if (speakerphoneOn == on) {
        return;
      }
      if (bluetoothStateManager != null) {
        setBluetoothOn(bluetoothStateManager.wantsConnection() && !on);
      }
      audioManager.setSpeakerphoneOn(on);
    }

    @Override
    public synchronized void start() {
      Log.v(tag, "start() called");

      Log.v(tag, "isSpeakerphoneOn() - " + audioManager.isSpeakerphoneOn());
      Log.v(tag, "isMicrophoneMute() - " + audioManager.isMicrophoneMute());
      Log.v(tag, "isBluetoothScoOn() - " + audioManager.isBluetoothScoOn());

      savedIsSpeakerPhoneOn.set(audioManager.isSpeakerphoneOn());
      savedIsMicrophoneMute.set(audioManager.isMicrophoneMute());
      savedIsBluetoothOn.set(audioManager.isBluetoothScoOn());

      savedMode.set(audioManager.getMode());

      requestAudioFocus();

      // Forces communication mode with the mic unmuted and the earpiece selected. Marking
      // Bluetooth as wanted lets later speakerphone changes route audio to a headset.
      audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
      audioManager.setMicrophoneMute(false);
      audioManager.setSpeakerphoneOn(false);
      bluetoothStateManager.setWantsConnection(true);
    }

    @Override
    public synchronized void startRinging() {
      playSound(trackRinging);
    }

    @Override
    public synchronized void stop() {
      setSpeakerphoneOn(savedIsSpeakerPhoneOn.get());
      setMicrophoneMute(savedIsMicrophoneMute.get());
      setBluetoothOn(savedIsBluetoothOn.get());

      if (isOreoOrAbove()) {
        if (audioFocusRequest != null) {
          audioManager.abandonAudioFocusRequest(audioFocusRequest);
        }
      } else {
        audioManager.abandonAudioFocus(this);
      }
      audioManager.setMode(savedMode.get());
      audioFocused.set(false);
      bluetoothStateManager.setWantsConnection(false);
    }

    @Override
    public synchronized void stopRinging() {
      // Queued on the executor, so it runs after any play task queued before it. The busy tone is
      // left alone because it stops itself after four seconds.
      executor.execute(new Runnable() {
        @Override
        public void run() {
          Log.v(tag, "Ringing: stopRinging()");
          if (currentTrack.get() != trackBusy) {
            doStopRinging();
          }
        }
      });
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
      Log.v(GridAudioManager.class.getSimpleName(), "Audio focus changed to: " + focusChange);
    }

    @Override
    public void onBluetoothStateChanged(boolean isAvailable) {
      Log.d(tag, String.format("onBluetoothStateChanged() called with: isAvailable = [ %b ]", isAvailable));
    }

    // The whole body runs on the executor. Switching tracks first stops the old player through
    // doStopRinging, which also resets stopTimestamp. Asking for the track already playing is
    // ignored.
    private synchronized void playSound(final int trackId, final Runnable onPlaying) {
      executor.execute(new Runnable() {
        @Override
        public void run() {
          Log.v(GridAudioManager.class.getSimpleName(), "Ringing: playSound()");
          if (isCancelled()) {
            Log.w(GridAudioManager.class.getSimpleName(), "Ringing: Cancelled");
            return;
          }

          if (currentTrack.get() != trackId) {
            doStopRinging();
            Log.d(GridAudioManager.class.getSimpleName(), "Ringing: Setting the track: " + trackId);
            currentTrack.set(trackId);
          } else if (currentTrack.get() == trackId) {
            Log.w(GridAudioManager.class.getSimpleName(), "Ringing: Already playing track: " + trackId);
            return;
          }

          Resources resources = context.getResources();
          try {
            // A missing resource throws NotFoundException, which the catch below handles.
            AssetFileDescriptor assetFileDescriptor = resources.openRawResourceFd(trackId);
            requestAudioFocus();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            if (assetFileDescriptor == null) {
              Log.e(GridAudioManager.class.getSimpleName(), "Null asset file descriptor");
              return;
            }

            Log.d(GridAudioManager.class.getSimpleName(), "Ringing: playSound()");
            MediaPlayer mediaPlayer = playerReference.get();
            if (mediaPlayer == null) {
              mediaPlayer = new MediaPlayer();
              playerReference.set(mediaPlayer);
            }

            // The finally closes the asset descriptor even when setDataSource throws.
            try {
              mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                  assetFileDescriptor.getStartOffset(),
                  assetFileDescriptor.getLength());
            } finally {
              assetFileDescriptor.close();
            }
            mediaPlayer.setAudioAttributes(audioAttributes);
            // Looping keeps the tone playing until doStopRinging stops it.
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();

            Log.d(GridAudioManager.class.getSimpleName(), "Ringing: playSound() done");
            // Once playing, the tone goes to the earpiece or Bluetooth rather than the speaker.
            setSpeakerphoneOn(false);
            bluetoothStateManager.setWantsConnection(true);
            if (onPlaying != null) {
              onPlaying.run();
            }
          } catch (Resources.NotFoundException | IOException | IllegalStateException ex) {
            Log.e(GridAudioManager.class.getSimpleName(), ex.getMessage(), ex);
            doStopRinging();
          }
        }
      });
    }
  }
}
