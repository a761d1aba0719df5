/*
 * Supplies the selectable ringtones and resolves which sound to play for a call. The five preset
 * SoundMedia objects are static and are built from app resources on the first construction. Each
 * instance then copies the four numbered presets into its own list and keeps the default apart.
 * resolveIncomingRingtone tries the contact's setting first, then the app preference, then a
 * fallback sound passed in by getIncomingRingtone or getAlertRingtone.
 */
package com.tallerex.mobile2019.device;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.domain.entity.contacts.ContactLocalSettings;
import com.tallerex.mobile2019.model.SoundMedia;

import java.util.ArrayList;
import java.util.List;

public class RingtoneRepository {

    private final static AppLog log = AppLog.forClass(RingtoneRepository.class);

    private static SoundMedia defaultRingtone;
    private static SoundMedia ringtone1;
    private static SoundMedia ringtone2;
    private static SoundMedia ringtone3;
    private static SoundMedia ringtone4;

    /**
     * Holds only presets #1 to #4; getAllRingtones adds the default in front of them.
     */
    private List<SoundMedia> ringtones = new ArrayList<>();

    public RingtoneRepository() {

        // A null default means the statics have not been built yet; later instances reuse them, so
        // titles are read from resources only once.
        if (defaultRingtone == null) {

            createPresetRingtones();
        }

        addPresetRingtones();
    }

    private void addPresetRingtones() {

        ringtones.add(ringtone1);
        ringtones.add(ringtone2);
        ringtones.add(ringtone3);
        ringtones.add(ringtone4);
    }

    private void createPresetRingtones() {

        long[] vibrationPattern = SoundMedia.RINGTONE_PATTERN;

        // Default Ringtone of your device
        String title = SwyxApplication.getAppResources().getString(R.string.setting_ringtone_default);
        defaultRingtone = new SoundMedia("#0", title, R.raw.ringingexternal, vibrationPattern, 2);

        // Custom Ringtone 1
        title = SwyxApplication.getAppResources().getString(R.string.setting_ringtone_1);
        ringtone1 = new SoundMedia("#1", title, R.raw.ringtone1, vibrationPattern, 2);

        // Custom Ringtone 2
        title = SwyxApplication.getAppResources().getString(R.string.setting_ringtone_2);
        ringtone2 = new SoundMedia("#2", title, R.raw.ringtone2, vibrationPattern, 2);

        // Custom Ringtone 3
        title = SwyxApplication.getAppResources().getString(R.string.setting_ringtone_3);
        ringtone3 = new SoundMedia("#3", title, R.raw.ringtone3, vibrationPattern, 2);

        // Custom Ringtone 4
        title = SwyxApplication.getAppResources().getString(R.string.setting_ringtone_4);
        ringtone4 = new SoundMedia("#4", title, R.raw.ringtone4, vibrationPattern, 2);
    }

    private boolean isCustomRingtone(String ringtoneUri) {
        // Null or "#0" means no explicit choice, so findPreferredRingtone returns null and the
        // caller falls back.
        return ringtoneUri != null && !ringtoneUri.equals("#0");
    }

    public SoundMedia findById(String id) {

        if (id == null) {
            return null;
        }

        // Relies on the static presets existing, which the constructor ensures.
        if (id.equals(defaultRingtone.getRingtoneId())) {
            return defaultRingtone;
        }

        // Returns null for an id that matches no preset, for example "#7".
        for (SoundMedia ringtone : ringtones) {
            if (id.equals(ringtone.getRingtoneId())) {
                return ringtone;
            }
        }

        return null;
    }

    public SoundMedia findByUri(String ringToneUri) {

        if (ringToneUri == null) {
            return null;
        }

        // The literal "#0" returns the default without comparing its URI. Other values must equal
        // a preset's ringtone id.
        if (ringToneUri.equals("#0")) {
            return defaultRingtone;
        }

        for (SoundMedia ringtone : ringtones) {
            if (ringToneUri.equals(ringtone.getRingtoneId())) {
                return ringtone;
            }
        }

        return null;
    }

    /**
     * Returns the ringtone from the contact's local settings for this number, or null when no
     * settings exist or their ringtone id matches no preset.
     */
    SoundMedia findCustomRingtone(String number, ContactRepository contactRepository) {

        log.debug("getCustomRingtone():" + number);

        final ContactLocalSettings contactLocalSettings = contactRepository.getLocalSettings(number);

        if (contactLocalSettings != null) {

            log.debug("Select SoundMedia found unique contact with number " + number + ".");

            final SoundMedia contactRingtone = findByContactSettings(contactLocalSettings);

            if (contactRingtone != null) {
                return contactRingtone;
            }
        }

        return null;
    }

    public List<SoundMedia> getAllRingtones() {

        // A new list is built on each call, so callers can change it without affecting the
        // repository; it holds five entries with the default first.
        List<SoundMedia> allRingtones = new ArrayList<>();

        allRingtones.add(getDefaultRingtone());
        allRingtones.addAll(ringtones);

        return allRingtones;
    }

    public SoundMedia getDefaultRingtone() {
        return defaultRingtone;
    }

    SoundMedia findPreferredRingtone(AppSettings appSettings) {

        // The preferred ringtone is read from getRingtoneUri().
        final String ringToneUri = appSettings.getRingtoneUri();

        if (isCustomRingtone(ringToneUri)) {

            final SoundMedia preferenceRingtone = findByUri(ringToneUri);

            if (preferenceRingtone != null) {
                log.debug("Select SoundMedia " + preferenceRingtone + " by preferenes.");
                return preferenceRingtone;
            }
        }

        return null;
    }

    SoundMedia findByContactSettings(ContactLocalSettings contactLocalSettings) {

        // A contact whose setting is "#0" gets the preset default here, not the fallback sound
        // used by resolveIncomingRingtone.
        final SoundMedia contactRingtone = findByUri(contactLocalSettings.getRingtone());

        if (contactRingtone != null) {
            return contactRingtone;
        }

        return null;
    }

    public SoundMedia getIncomingRingtone(String number, ContactRepository contactRepository, AppSettings appSettings) {

        return resolveIncomingRingtone(number, contactRepository, appSettings, SoundMedia.RINGING_EXTERNAL);
    }

    /**
     * The defaultRingtone parameter hides the static field, so the value returned at the end is
     * the caller's fallback, not the preset default.
     */
    SoundMedia resolveIncomingRingtone(String number, ContactRepository contactRepository, AppSettings appSettings, SoundMedia defaultRingtone) {

        log.debug("getSoundForIncomingCall() " + number + ".");

        // A null number skips both the contact lookup and the preference lookup, so a stored
        // preference is ignored as well.
        if (number != null) {

            // Select SoundMedia by contact
            final SoundMedia contactRingtone = findCustomRingtone(number, contactRepository);

            // A contact's own setting takes precedence over the app-wide preference.
            if (contactRingtone != null) {
                return contactRingtone;
            }

            // Select by Preferences
            final SoundMedia preferenceRingtone = findPreferredRingtone(appSettings);

            if (preferenceRingtone != null) {
                return preferenceRingtone;
            }
        }

        // default ringing sound
        log.debug("Select SoundMedia without success, using to app sound.");

        return defaultRingtone;
    }

    public SoundMedia getAlertRingtone(String number, ContactRepository contactRepository, AppSettings appSettings) {

        // Resolves the sound the same way as getIncomingRingtone and differs only in the fallback.
        return resolveIncomingRingtone(number, contactRepository, appSettings, SoundMedia.RINGING_INTERNAL);
    }
}
