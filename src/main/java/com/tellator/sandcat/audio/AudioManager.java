/*
 * Keeps pooled entries for queued Music and registered sound handles, and recomputes each entry's
 * volume from its base volume, a 0 to 100 music or sound setting, a scale from one shared fade
 * action, and an optional timed fade in or out. The game calls update each frame. It advances the
 * fade action, whose value changes reach looping music entries through refreshMusicLoops. It then
 * runs the sound pass while a sound fade is active, and the music pass once music has been queued.
 * Changing a volume or starting a fade runs a pass at once with zero elapsed time, so the change
 * is heard before the next frame.
 */
package com.tellator.sandcat.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.utils.SnapshotArray;
import com.tellator.sandcat.SandCatGame;

import java.util.Iterator;

public class AudioManager implements LifecycleListener {
    /**
     * Created by the first prepareFade; until then update skips it and queued music keeps the
     * volume scale of 1 that queueMusic sets.
     */
    private FloatAction fadeAction;
    private SnapshotArray musics;
    /**
     * Raised by startMusicFade and by update once any entry exists; nothing in this class lowers
     * it, so from then on the music pass runs every frame.
     */
    private boolean musicPlaying;
    private SnapshotArray sounds;
    /**
     * Gates the sound pass: startSoundFade sets it and it is cleared when soundCount reaches zero;
     * entries added by loopSound alone do not raise it.
     */
    private boolean soundsPlaying;
    /**
     * Number of sound entries with a fade in progress, raised when a fade starts and lowered when
     * it finishes.
     */
    private int soundCount;
    private int musicCount;
    private final MusicEntryPool musicPool = new MusicEntryPool(this);
    private final SoundEntryPool soundPool = new SoundEntryPool(this);
    /**
     * Percent from 0 to 100; 80 gives a music gain of 0.8.
     */
    private int musicVolume = 80;
    private int soundVolume = 100;

    /**
     * Start value given to the fade action by each prepareFade; the action then rises to 1 over
     * one second. A looping entry with base 0.5 at 80% music volume therefore plays 0.45 × 0.4 =
     * 0.18 and climbs back to 0.4.
     */
    public float fadeDuration = 0.45f;

    @Deprecated
    protected void onPauseSounds() {
    }

    @Deprecated
    protected void onPauseMusic() {
    }

    @Deprecated
    protected void onResumeSounds() {
    }

    @Deprecated
    protected void onResumeMusic() {
        if (musics != null && SandCatGame.isResumed()) {
        }
    }

    /**
     * Removes by identity and returns the entry to the pool only if it was still listed, so null
     * or a second release does nothing.
     */
    private void releaseSoundEntry(SoundEntry soundEntry) {
        if (soundEntry != null && sounds.removeValue(soundEntry, true)) {
            soundPool.free(soundEntry);
        }
    }

    /**
     * For an entry with a fade in progress, progress is elapsed over duration clamped to 0..1 and
     * inverted for a fade-out: duration 2 and elapsed 0.5 gives 0.25 when fading in and 0.75 when
     * fading out. Volume is base × music gain × (volumeScale if loop, else 1) × progress, so base
     * 0.5 at 80% with progress 0.25 gives 0.1. Entries with no fade get the same product without
     * the progress factor.
     */
    private void updateMusicFades(float deltaTime) {
        if (musics != null && musics.size > 0) {
            // The snapshot from begin() lets entries be released during the loop without
            // disturbing it; empty slots come back null and are skipped.
            MusicEntry[] musicItems = (MusicEntry[]) musics.begin();
            float fadeProgress = 0.0f;

            for (MusicEntry musicEntry : musicItems) {
                if (musicEntry == null) {
                    continue;
                }

                if (musicEntry.active) {
                    musicEntry.elapsed += deltaTime;
                    fadeProgress = MathUtils.clamp(musicEntry.elapsed / musicEntry.duration, 0.0f, 1.0f);
                    if (!musicEntry.fadeIn) {
                        fadeProgress = 1.0f - fadeProgress;
                    }
                }

                float baseVolume = musicEntry.baseVolume;
                float volumeGain = musicGain();
                musicEntry.volume = (musicEntry.loop ? musicEntry.volumeScale : 1.0f) * (volumeGain * baseVolume);

                if (musicEntry.active) {
                    musicEntry.volume *= fadeProgress;
                }

                // Failures from setVolume are ignored so one entry cannot stop the pass.
                try {
                    musicEntry.music.setVolume(musicEntry.volume);
                } catch (Exception ignored) {
                }

                // Fade finished: faded-out music is stopped and released, then its volume restored
                if (musicEntry.active && musicEntry.elapsed >= musicEntry.duration) {
                    if (!musicEntry.fadeIn) {
                        musicEntry.music.stop();
                        releaseMusicEntry(musicEntry);
                    }

                    // The restore applies base × gain without the loop scale; an entry that is
                    // kept gets its full product again on the next pass.
                    try {
                        musicEntry.music.setVolume(musicEntry.baseVolume * musicGain());
                    } catch (Exception ignored) {
                    }

                    musicEntry.active = false;
                    musicCount--;
                    if (soundCount <= 0) {
                        soundsPlaying = false;
                    }
                }
            }
        }
    }

    /**
     * Same arithmetic as the music pass, using sound gain and the handle's soundId; a finished
     * fade-out stops that sound instance and releases its entry.
     */
    private void updateSoundFades(float deltaTime) {
        if (sounds != null && sounds.size > 0) {
            SoundEntry[] soundItems = (SoundEntry[]) sounds.begin();
            float fadeProgress = 0.0f;

            for (SoundEntry soundEntry : soundItems) {
                if (soundEntry == null) {
                    continue;
                }

                if (soundEntry.active) {
                    soundEntry.elapsed += deltaTime;
                    fadeProgress = MathUtils.clamp(soundEntry.elapsed / soundEntry.duration, 0.0f, 1.0f);
                    if (!soundEntry.fadeIn) {
                        fadeProgress = 1.0f - fadeProgress;
                    }
                }

                float baseVolume = soundEntry.baseVolume;
                float volumeGain = soundGain();
                soundEntry.volume = (soundEntry.loop ? soundEntry.volumeScale : 1.0f) * (volumeGain * baseVolume);

                if (soundEntry.active) {
                    soundEntry.volume *= fadeProgress;
                }

                try {
                    soundEntry.sound.sound.setVolume(soundEntry.sound.soundId, soundEntry.volume);
                } catch (Exception ignored) {
                }

                // A completed fade-in keeps its entry but marks it inactive, so later passes play
                // it at base × gain with no fade factor.
                if (soundEntry.active && soundEntry.elapsed >= soundEntry.duration) {
                    if (!soundEntry.fadeIn) {
                        soundEntry.sound.sound.stop(soundEntry.sound.soundId);
                        releaseSoundEntry(soundEntry);
                    }

                    try {
                        soundEntry.sound.sound.setVolume(soundEntry.sound.soundId, soundEntry.baseVolume * soundGain());
                    } catch (Exception ignored) {
                    }

                    soundEntry.active = false;
                    soundCount--;
                    // When the last active sound fade ends, update stops running this pass until
                    // another fade starts.
                    if (soundCount <= 0) {
                        soundsPlaying = false;
                    }
                }
            }
        }
    }

    private void releaseMusicEntry(MusicEntry musicEntry) {
        if (musicEntry != null && musics.removeValue(musicEntry, true)) {
            musicPool.free(musicEntry);
        }
    }

    /**
     * Restarts the fade from zero elapsed. Calling it on an entry that is already fading adds to
     * musicCount a second time.
     */
    private void startMusicFade(MusicEntry musicEntry, boolean fadeIn, float duration) {
        musicEntry.duration = duration;
        musicEntry.elapsed = 0.0f;
        musicEntry.fadeIn = fadeIn;
        musicEntry.active = true;
        musicEntry.volume = musicEntry.baseVolume;
        musicCount++;
        musicPlaying = true;
    }

    /**
     * Plays once at sound gain × baseVolume; for example 0.6 at 100% plays at 0.6. Returns the
     * instance id, or -1 when nothing played.
     */
    public long playSound(Sound sound, float baseVolume) {
        return playSound(sound, baseVolume, false, false);
    }

    /**
     * Copies the fade action's value into volumeScale on each entry with the loop flag, then runs
     * a zero-time music pass if any entry changed. Any exception, including one from a missing
     * list or fade action, ends the call silently.
     */
    protected void refreshMusicLoops() {
        try {
            Iterator iterator = musics.iterator();
            boolean updated = false;

            // Flagged entries follow the current value of the fade action
            while (iterator.hasNext()) {
                MusicEntry musicEntry = (MusicEntry) iterator.next();
                if (musicEntry.loop) {
                    musicEntry.volumeScale = fadeAction.getValue();
                    updated = true;
                }
            }

            if (updated) {
                updateMusicFades(0.0f);
            }
        } catch (Exception ignored) {
        }
    }

    public void update(float deltaTime) {
        if (musics != null) {
            musicPlaying = musicPlaying | musics.size > 0;
        }

        // The fade action advances before the passes, so volumes computed this frame use its
        // newest value.
        if (fadeAction != null) {
            fadeAction.act(deltaTime);
        }

        if (soundsPlaying) {
            updateSoundFades(deltaTime);
        }

        if (musicPlaying) {
            updateMusicFades(deltaTime);
        }
    }

    @Override
    public void dispose() {
    }

    public int getMusicVolume() {
        return musicVolume;
    }

    /**
     * Clamps the value to 0..100, so 150 stores 100; the hook and its zero-time pass run only when
     * the stored value changes.
     */
    public void setMusicVolume(int volume) {
        int clampedVolume = MathUtils.clamp(volume, 0, 100);
        boolean changed = musicVolume != clampedVolume;
        musicVolume = clampedVolume;
        if (changed) {
            onMusicVolumeChanged();
        }
    }

    protected void onMusicVolumeChanged() {
        updateMusicFades(0.0f);
    }

    /**
     * Only queues the Music for volume tracking with loop off; it does not start playback.
     */
    public void playMusic(Music music) {
        queueMusic(music, false);
    }

    protected void onSoundVolumeChanged() {
        updateSoundFades(0.0f);
    }

    /**
     * Plays only while the game reports resumed, restarting the fade action first when asked. No
     * entry is queued here, so gain and fades apply only if the Music was queued before.
     */
    public void playMusic(Music music, boolean applyFade) {
        if (SandCatGame.isResumed()) {
            if (applyFade) {
                prepareFade();
            }
            music.play();
        }
    }

    /**
     * Searches from the newest entry, so when one Music was queued twice the last-queued entry
     * fades; a Music that was never queued is ignored.
     */
    public void fadeInMusic(Music music, boolean fadeIn, float duration) {
        MusicEntry musicEntry = null;

        for (int i = musics.size - 1; i >= 0; i--) {
            if (((MusicEntry) musics.get(i)).music == music) {
                musicEntry = (MusicEntry) musics.get(i);
                break;
            }
        }

        if (musicEntry != null) {
            startMusicFade(musicEntry, fadeIn, duration);
            updateMusicFades(0.0f);
        }
    }

    /**
     * Returns -1 without playing when the sound is null, the game is not resumed, or baseVolume is
     * 0 or less; loop chooses Sound.loop over Sound.play at the same volume.
     */
    public long playSound(Sound sound, float baseVolume, boolean loop, boolean applyFade) {
        long soundId = -1L;

        if (sound != null && SandCatGame.isResumed() && baseVolume > 0.0f) {
            if (applyFade) {
                prepareFade();
            }

            soundId = loop ? sound.loop(soundGain() * baseVolume) : sound.play(soundGain() * baseVolume);
        }

        return soundId;
    }

    /**
     * Reuses one action, created with a one-second duration; each call resets its start, restarts
     * it and pushes its current value to looping music at once.
     */
    protected void prepareFade() {
        if (fadeAction == null) {
            fadeAction = new VolumeFadeAction(this);
            fadeAction.setDuration(1.0f);
        }

        fadeAction.setStart(fadeDuration);
        fadeAction.restart();
        refreshMusicLoops();
    }

    public void loopSound(SoundHandle handle) {
        loopSound(handle, 1.0f);
    }

    public float musicGain() {
        return musicVolume * 0.01f;
    }

    public int getSoundVolume() {
        return soundVolume;
    }

    public void setSoundVolume(int volume) {
        int clampedVolume = MathUtils.clamp(volume, 0, 100);
        boolean changed = soundVolume != clampedVolume;
        soundVolume = clampedVolume;
        if (changed) {
            onSoundVolumeChanged();
        }
    }

    /**
     * Only stops tracking the newest entry for this Music and returns it to the pool; it does not
     * call stop on the Music.
     */
    public void stopMusic(Music music) {
        MusicEntry musicEntry = null;

        for (int i = musics.size - 1; i >= 0; i--) {
            if (((MusicEntry) musics.get(i)).music == music) {
                musicEntry = (MusicEntry) musics.get(i);
                break;
            }
        }

        releaseMusicEntry(musicEntry);
    }

    /**
     * The music's current volume becomes the base and is then rescaled by the gain, so 0.5 at 80%
     * plays at 0.4. Queuing the same Music again adds a second entry and reads the already scaled
     * volume as its base. loop is stored in the entry.
     */
    public void queueMusic(Music music, boolean loop) {
        if (musics == null) {
            // Unordered, initial capacity 5, and typed with MusicEntry so that begin() returns the
            // MusicEntry array the pass casts to.
            musics = new SnapshotArray(false, 5, MusicEntry.class);
        }

        MusicEntry musicEntry = (MusicEntry) musicPool.obtain();
        // Pooled entries keep their old fields because reset clears only active, so each field is
        // set again here.
        musicEntry.loop = loop;
        musicEntry.volumeScale = 1.0f;
        musicEntry.baseVolume = music.getVolume();
        musicEntry.music = music;
        musics.add(musicEntry);
        music.setVolume(musicEntry.baseVolume * musicGain());
    }

    /**
     * Registers a handle at baseVolume and starts no playback; its volume is only reapplied during
     * an active sound fade or when the sound volume changes.
     */
    public void loopSound(SoundHandle sound, float baseVolume) {
        if (this.sounds == null) {
            this.sounds = new SnapshotArray(false, 5, SoundEntry.class);
        }

        SoundEntry soundEntry = (SoundEntry) soundPool.obtain();
        soundEntry.sound = sound;
        soundEntry.volume = baseVolume;
        soundEntry.baseVolume = baseVolume;
        this.sounds.add(soundEntry);
    }

    /**
     * Stops tracking the newest entry for this handle without stopping the sound.
     */
    public void stopSound(SoundHandle sound) {
        SoundEntry soundEntry = null;

        for (int i = this.sounds.size - 1; i >= 0; i--) {
            if (((SoundEntry) this.sounds.get(i)).sound == sound) {
                soundEntry = (SoundEntry) this.sounds.get(i);
                break;
            }
        }

        releaseSoundEntry(soundEntry);
    }

    /**
     * Starts a fade in the given direction on every queued entry, then runs one zero-time pass; it
     * does nothing before the first queueMusic.
     */
    public void fadeAllMusic(boolean fadeIn, float duration) {
        if (this.musics != null) {
            for (MusicEntry musicEntry : (Iterable<MusicEntry>) this.musics) {
                startMusicFade(musicEntry, fadeIn, duration);
            }

            updateMusicFades(0.0f);
        }
    }

    private void startSoundFade(SoundEntry soundEntry, boolean fadeIn, float duration) {
        soundEntry.duration = duration;
        soundEntry.elapsed = 0.0f;
        soundEntry.fadeIn = fadeIn;
        soundEntry.active = true;
        soundEntry.volume = soundEntry.baseVolume;
        this.soundCount++;
        this.soundsPlaying = true;
    }

    /**
     * Starts a fade on every registered sound entry and applies it at once; it does nothing before
     * the first loopSound.
     */
    public void fadeAllSounds(boolean fadeIn, float duration) {
        if (this.sounds != null) {
            for (SoundEntry soundEntry : (Iterable<SoundEntry>) this.sounds) {
                startSoundFade(soundEntry, fadeIn, duration);
            }

            updateSoundFades(0.0f);
        }
    }

    public float soundGain() {
        return this.soundVolume * 0.01F;
    }

    @Override
    public void pause() {
        // Each hook has its own try so that a failure in the music hook is logged and the sound
        // hook still runs.
        try {
            onPauseMusic();
        } catch (Exception e) {
            Gdx.app.error("SandCat Audio", "Error in pause()", e);
        }
        try {
            onPauseSounds();
        } catch (Exception e) {
            Gdx.app.error("SandCat Audio", "Error in pause()", e);
        }
    }

    @Override
    public void resume() {
        onResumeMusic();
        onResumeSounds();
    }
}
