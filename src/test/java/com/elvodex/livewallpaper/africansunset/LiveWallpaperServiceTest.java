/*
 * Drives LiveWallpaperService's engine with no wallpaper host present. startEngine does the host's
 * setup: it creates the service and engine, fills the engine's private fields by reflection and
 * makes it visible on a BitmapSurfaceHolder, which draws each frame onto one bitmap and counts the
 * frames posted. nextFrame moves the clock and runs one main-looper task, so each call is one step
 * of the engine's frame loop. The tests then read private state (mXOffset, mBirdGroup,
 * mResManager, mAnimalGroup) through field. startEngine must run first, because every other helper
 * uses the service, engine and holder it sets.
 */
package com.elvodex.livewallpaper.africansunset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts the wallpaper as the wallpaper host would: the service, its engine on a surface that draws
 * on a bitmap, the visible state, offsets, touches and preference changes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {

    /** The host's surface: each frame is drawn on one bitmap. */
    static class BitmapSurfaceHolder extends BaseSurfaceHolder {
        /**
         * The same bitmap is reused for every frame, so each frame draws over the last one and the
         * pixel checks see the latest frame.
         */
        final Bitmap bitmap;
        /**
         * Counts only the frames the engine posts through unlockCanvasAndPost, not the canvases it
         * locks.
         */
        int frames;

        BitmapSurfaceHolder(int width, int height) {
            // Sized to ResourceManager's screen, so the pixel scan covers exactly the area the
            // engine draws.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Override
        public Canvas lockCanvas() {
            return new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frames++;
        }

        @Override
        public void onUpdateSurface() {
        }

        @Override
        public void onRelayoutContainer() {
        }

        @Override
        public boolean onAllowLockCanvas() {
            return true;
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    }

    LiveWallpaperService service;
    WallpaperService.Engine engine;
    BitmapSurfaceHolder holder;

    /** Does the host's part up to a visible engine drawing on the holder. */
    void startEngine(boolean preview) throws Exception {
        service = Robolectric.setupService(LiveWallpaperService.class);
        engine = service.onCreateEngine();
        // allocateInstance creates an IWallpaperEngineWrapper without running any constructor; its
        // only field the test sets is mIsPreview, which decides whether the engine is in preview
        // mode.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object wrapper = ((sun.misc.Unsafe) unsafeField.get(null)).allocateInstance(
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        holder = new BitmapSurfaceHolder(ResourceManager.screenWidth, ResourceManager.screenHeight);
        // The engine draws through its surface holder, so putting this holder in place sends every
        // frame to the bitmap.
        ReflectionHelpers.setField(engine, "mSurfaceHolder", holder);

        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, 0, ResourceManager.screenWidth, ResourceManager.screenHeight);
        // This field is set as the host would set it before onVisibilityChanged, so the engine's
        // own visibility check also reports visible.
        ReflectionHelpers.setField(engine, "mReportedVisible", true);
        engine.onVisibilityChanged(true);
    }

    /** Lets the frame loop run one frame, the given time after the last. */
    void nextFrame(long millis) {
        // The clock moves first so that the frame callback the engine posted with a delay is due
        // when the looper runs.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        // runOneTask runs exactly one queued task, so one call draws one frame rather than every
        // task that is due.
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    float xOffset() {
        return (Float) field(engine, "mXOffset");
    }

    @Test
    public void drawsTheMovingSceneFollowsOffsetsAndPreferences() throws Exception {
        startEngine(false);
        // startEngine alone has to produce at least one drawn frame.
        assertTrue(holder.frames >= 1);
        int scenePixels = 0;
        // Samples every fourth pixel in both directions.
        for (int x = 0; x < holder.bitmap.getWidth(); x += 4) {
            for (int y = 0; y < holder.bitmap.getHeight(); y += 4) {
                int pixel = holder.bitmap.getPixel(x, y);
                assertNotEquals("no black left uncovered", Color.BLACK, pixel);
                // A sample counts as background when each of its channels is within 11 of the
                // given colour, because the comparison is strictly less than 12.
                if (Math.abs(Color.red(pixel) - 0xE8) < 12 && Math.abs(Color.green(pixel) - 0x74) < 12
                        && Math.abs(Color.blue(pixel) - 0x3B) < 12) {
                    scenePixels++;
                }
            }
        }
        assertTrue("the background shows", scenePixels > 0);
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").toString().contains("setVersionName 1.0 (1)"));

        // Frames follow each other while visible, and the sprites move by Timing's delay.
        BirdGroup birds = field(service, "mBirdGroup");
        int backgroundWidth = ((ResourceManager) field(service, "mResManager")).backgroundBitmap.getWidth();
        Bird bird = birds.birds[0];
        // Scans from index 9 down to 0, so the lowest-index bird among the first ten that is
        // active and starts more than 100 px inside the right edge wins. birds[0] is kept if none
        // qualifies.
        for (int i = 9; i >= 0; i--) {
            // A bird well inside the background, so that it can't leave within these frames.
            bird = birds.birds[i].active && birds.birds[i].left < backgroundWidth - 100 ? birds.birds[i] : bird;
        }
        float birdLeft = bird.left;
        int frames = holder.frames;
        for (int i = 0; i < 5; i++) {
            nextFrame(40);
        }
        assertEquals(frames + 5, holder.frames);
        // Each 40 ms frame gives a draw delay of 0.4, matching Timing's 25 ms → 0.25 in
        // OffsetsChangedHelperTest. Five frames therefore move the bird by xSpeed × 2.
        assertEquals(bird.xSpeed * 0.4f * 5, bird.left - birdLeft, 0.01f);

        // The launcher's offsets ease the scene across the part of the background wider than the screen.
        int overflow = backgroundWidth - ResourceManager.screenWidth;
        // An x offset of 1 targets the far right, which shows as a scene offset of -overflow
        // pixels.
        engine.onOffsetsChanged(1f, 0.5f, 0.25f, 0f, 0, 0);
        nextFrame(40);
        float easing = xOffset();
        // After one frame the scene is past halfway to -overflow but has not arrived, so the move
        // is eased rather than a jump.
        assertTrue(easing < -overflow * 0.5f && easing > -overflow);
        for (int i = 0; i < 60; i++) {
            nextFrame(40);
        }
        // Sixty more frames are 2.4 s, enough for the easing to finish within 1 px.
        assertEquals(-overflow, xOffset(), 1f);

        // A preference change reaches the sprites at once.
        PreferenceManager.getDefaultSharedPreferences(service).edit()
                .putString("bird_amount", "20").putBoolean("enable_elephant", false).commit();
        AnimalGroup animals = field(service, "mAnimalGroup");
        // The listener applies the committed values at once, with no frame in between. The
        // elephant is switched off and the giraffe stays on.
        assertEquals(20, birds.birdAmount);
        assertFalse(animals.mElephants[0].enabled);
        assertTrue(animals.mGiraffes[0].enabled);

        // Hidden, the frame loop stops.
        ReflectionHelpers.setField(engine, "mReportedVisible", false);
        engine.onVisibilityChanged(false);
        frames = holder.frames;
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        // With the clock 100 ms ahead, idling runs every task that is due, yet no frame is posted,
        // so the frame loop is no longer scheduled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(frames, holder.frames);
    }

    @Test
    public void previewStaysCentredWhateverTheLauncherOffset() throws Exception {
        startEngine(true);
        int overflow = ((ResourceManager) field(service, "mResManager")).backgroundBitmap.getWidth() - ResourceManager.screenWidth;
        // In preview mode an x offset of 0 from the launcher is ignored. After 60 frames the scene
        // rests at half the overflow, the centre.
        engine.onOffsetsChanged(0f, 0.5f, 0.25f, 0f, 0, 0);
        for (int i = 0; i < 60; i++) {
            nextFrame(40);
        }
        assertEquals(-overflow * 0.5f, xOffset(), 1f);
    }
}
