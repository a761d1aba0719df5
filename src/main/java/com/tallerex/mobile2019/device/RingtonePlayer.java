/*
 * Plays ringtone and notification sounds with MediaPlayer, optionally with vibration, and moves
 * audio to a wired or Bluetooth headset when one is present. At most one sound plays at a time:
 * currentSound, player and vibrator hold the active playback, and starting a different sound stops
 * the old one first. The public play methods and stopPlayback all synchronize on lock. Java
 * monitors are reentrant, so playSound can call stop while holding the lock. Playback ends on
 * stop, when a non-looping sound completes, or on a player error after start.
 */
package com.tallerex.mobile2019.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.model.SoundMedia;

import java.io.IOException;

public class RingtonePlayer {

    private static final AppLog LOG = AppLog.forClass(RingtonePlayer.class);

    private final Context context;
    private final AudioRouteManager headsetTools;
    private final AudioManager audioManager;

    /**
     * Guards currentSound, player and vibrator against concurrent play, stop and MediaPlayer
     * callbacks.
     */
    private final Object lock = new Object();

    /**
     * The sound last requested; playSound compares against it to avoid restarting a sound that is
     * already playing.
     */
    private SoundMedia currentSound;

    private MediaPlayer player;
    private Vibrator vibrator;

    public RingtonePlayer(Context context, AudioRouteManager headsetTools, AudioManager audioManager) {
        this.context = context;
        this.headsetTools = headsetTools;
        this.audioManager = audioManager;
    }

    /**
     * Completion handler set before playback starts. With repeat false, the sound is finished and
     * its resources are released through stop.
     */
    private void onSoundComplete(boolean repeat, SoundMedia sound, MediaPlayer mp) {
        if (!repeat) {
            LOG.debug("Sound " + sound + " complete.");
            stop();
        }
    }

    /**
     * Handler installed after start. A looping MediaPlayer does not report completion, so in
     * practice only a one-shot sound reaches stop here.
     */
    private void onLoopingSoundComplete(boolean repeat, SoundMedia sound, MediaPlayer mp) {
        if (!repeat) {
            LOG.debug("Sound " + sound + " complete.");
            stop();
        }
    }

    /**
     * Any error after start stops and releases playback. Returning false tells MediaPlayer the
     * error was not handled.
     */
    private boolean onSoundError(SoundMedia sound, MediaPlayer mp, int what, int extra) {
        LOG.debug("Sound " + sound + " error. " + what + " " + extra);
        stop();
        return false;
    }

    /**
     * Starts a sound, or keeps it when realContinue is set and the same sound is already current.
     * Any other current sound is stopped first, and a null sound simply leaves everything stopped.
     * Data comes from a raw resource when getSystemResource is non-zero, otherwise from getFile.
     * With neither, playback is stopped and nothing plays. Repeat turns on looping, so a repeating
     * sound runs until stop.
     */
    private void playSound(SoundMedia sound, boolean realContinue, boolean repeat) {
        LOG.debug("Play " + sound + ", continue " + realContinue + ", repeat " + repeat);

        try {
            // For example, playOrContinueRepeating called twice with an equal sound plays it only
            // once. playRingtoneById passes false here, so the same sound restarts.
            if (realContinue && currentSound != null && currentSound.equals(sound)) {
                LOG.debug("Already playing " + sound);
                return;
            }
        } catch (Exception e) {
            LOG.errorWithThrowable("play Exception: ", e);
        }
        if (currentSound != null) {
            LOG.debug("Stop playing " + currentSound);
            stop();
        }
        currentSound = sound;

        if (sound == null) {
            LOG.debug("Play none");
            return;
        }
        if (player != null) {
            LOG.debug("Continue playing " + sound);
            return;
        }

        player = new MediaPlayer();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Until start succeeds, errors are only logged; the final listeners are swapped in after
        // start.
        player.setOnCompletionListener(mp -> onSoundComplete(repeat, sound, mp));

        player.setOnErrorListener((mp, what, extra) -> {
            LOG.debug("Sound " + sound + " error. " + what + " " + extra);
            return false;
        });

        AssetFileDescriptor afd = null;
        try {
            if (sound.getSystemResource() != 0) {
                // A raw resource is read through its file descriptor, offset and declared length,
                // because it sits inside the package file rather than in a file of its own.
                afd = context.getResources().openRawResourceFd(sound.getSystemResource());
                player.setAudioStreamType(sound.getRepeat());
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
                afd.close();
            } else if (sound.getFile() != null) {
                player.setAudioStreamType(sound.getRepeat());
                player.setDataSource(sound.getFile().toString());
            } else {
                stop();
                return;
            }

            LOG.debug("before headsetTools");

            // With a wired headset, the sound goes to the voice-call stream and the speakerphone
            // is switched off, so the sound plays on the headset.
            if (headsetTools.hasWiredHeadset()) {
                LOG.debug("headsetTools.isHeadsetAvailable()");
                player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                audioManager.setSpeakerphoneOn(false);
            }
            // Vibration follows the system "vibrate when ringing" setting, where 1 means on and an
            // unset value defaults to 0. It only happens for sounds that have a pattern.
            boolean doVibrate = Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0) == 1;
            LOG.debug("Vibrate allow " + doVibrate);
            if ((sound.getPattern() != null) && doVibrate) {
                LOG.debug("Vibrate while sound");
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // A repeat index of 0 restarts the pattern from its start until cancel, which
                // stopPlayback calls.
                vibrator.vibrate(sound.getPattern(), 0);
            }
            // prepare is synchronous and may throw. Any failure lands in the catch, which stops
            // playback so no half-configured player remains.
            player.prepare();
            player.setLooping(repeat);
            player.start();
            player.setOnCompletionListener(mp -> onLoopingSoundComplete(repeat, sound, mp));
            player.setOnErrorListener((mp, what, extra) -> onSoundError(sound, mp, what, extra));
            LOG.debug("Sound " + sound + " started.");
        } catch (Exception e) {
            stop();
            LOG.errorWithThrowable("Play " + sound + " failed.", e);
        } finally {
            // Closes the descriptor on every path, including a failure before the close inside the
            // try.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    LOG.errorWithThrowable("afd.close() : ", e);
                }
            }
        }
    }

    /**
     * Clears the listeners first so that stopping here cannot re-enter through the completion
     * handler. Each step catches its own exception, so a failed stop still releases the player and
     * cancels vibration. Nulling player and currentSound makes the next playSound build a fresh
     * MediaPlayer.
     */
    private void stopPlayback() {
        synchronized (lock) {
            if (player != null) {
                LOG.debug("Stop running " + currentSound);
                try {
                    player.setOnCompletionListener(null);
                    player.setOnErrorListener(null);
                    if (player.isPlaying())
                        player.stop();
                } catch (Exception e) {
                    LOG.error("Unable to stop player \n" + e);
                }
                try {
                    player.release();
                } catch (Exception e) {
                    LOG.error("Unable to release player \n" + e);
                }

            }
            if (vibrator != null) {
                try {
                    vibrator.cancel();
                    vibrator = null;
                } catch (Exception e) {
                    LOG.error("Unable to stop vibration \n" + e);
                }
            }
            currentSound = null;
            player = null;
        }

    }

    /**
     * If BLUETOOTH_CONNECT is granted and a Bluetooth headset profile is connected, audio is
     * switched to Bluetooth before any sound plays. For a missed call only that switch happens and
     * nothing plays. Otherwise the sound loops and is not restarted if it is already current.
     */
    public void playIncomingCall(SoundMedia sound, boolean missedCall) {
        LOG.debug("playIncomingCall: " + sound.getDisplayName());
        synchronized (lock) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                BluetoothAdapter mBluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                if ((mBluetoothAdapter != null) &&
                        (mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothProfile.STATE_CONNECTED)) {
                    LOG.debug("state connected: true");
                    headsetTools.startBluetooth();
                } else {
                    LOG.debug("state connected: false");
                }
            }
            if (!missedCall) {
                playSound(sound, true, true);
            }
        }
    }

    /**
     * Same as playIncomingCall without the Bluetooth step: nothing plays for a missed call.
     */
    public void playIncomingCallHangup(SoundMedia sound, boolean missedCall) {
        LOG.debug("playIncomingCallHangupSound");
        synchronized (lock) {
            if (!missedCall)
                playSound(sound, true, true);
        }
    }

    public void playOrContinueRepeating(SoundMedia sound) {
        LOG.debug("playOrContinueRepeating: " + sound.getDisplayName());
        synchronized (lock) {
            playSound(sound, true, true);
        }
    }

    /**
     * Looks up the sound by its URI string and plays it once, restarting it even if the same sound
     * is already current. An ID that finds nothing returns early and leaves any current sound
     * playing.
     */
    public void playRingtoneById(String ID) {
        LOG.debug("playRingtoneByID " + ID);
        SoundMedia sound = new RingtoneRepository().findByUri(ID);

        if (sound == null)
            return;

        synchronized (lock) {
            playSound(sound, false, false);
        }
    }

    /**
     * Public entry to stopPlayback; it is also reached from playSound and from the player's
     * completion and error callbacks.
     */
    public void stop() {
        stopPlayback();
    }
}
