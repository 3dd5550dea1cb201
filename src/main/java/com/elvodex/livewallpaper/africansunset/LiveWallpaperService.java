/*
 * Runs the wallpaper. The service builds one ResourceManager, a time-seeded Random and the scene
 * sprites once, and every engine it returns draws that same shared scene. An engine redraws
 * through a Handler loop: drawFrame paints a frame and posts itself again while the wallpaper is
 * visible, and the visibility, surface and destroy callbacks stop the loop by removing the pending
 * Runnable. Size changes rescale resources and place every sprite relative to the background. Page
 * offsets and touches feed OffsetsChangedHelper, which drawFrame turns into the horizontal offset
 * passed to every sprite. Preference changes go out to every sprite and to the AdManager.
 */
package com.elvodex.livewallpaper.africansunset;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.elvodex.ads.AdManager;
import com.elvodex.livewallpaper.tools.FlurryUtils;
import com.elvodex.livewallpaper.tools.OffsetsChangedHelper;
import com.elvodex.livewallpaper.tools.Timing;

import java.util.Random;

public class LiveWallpaperService extends WallpaperService
{
	public static final String TAG = "African Sunset LiveWallpaperService";

	private final Handler mHandler = new Handler();
	private Random mGenerator;

	public Timing mTiming;

	private Background mBackground;
	private LightShimmer mLightShimmer;
	private CloudGroup mCloudGroup;
	private BirdGroup mBirdGroup;
	private AnimalGroup mAnimalGroup;
	private Dust mDust;

	private ResourceManager mResManager;
	public AdManager mAdManager;

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Timers
		mTiming = new Timing();

		// Random generator
		mGenerator = new Random(System.currentTimeMillis());

		// Resource manager
		mResManager = new ResourceManager(getApplicationContext());
		// Bitmaps are loaded before any sprite is built, because sprite constructors read bitmap
		// sizes; LightShimmer, for example, takes its width and height from the glare bitmap.
		mResManager.loadResources();

		// Ad manager
		mAdManager = new AdManager(getApplicationContext(), mResManager);

		// Objects
		mBackground = new Background(getApplicationContext(), mResManager, mGenerator);
		mLightShimmer = new LightShimmer(getApplicationContext(), mResManager, mGenerator);
		mBirdGroup = new BirdGroup(getApplicationContext(), mResManager, mGenerator);
		mAnimalGroup = new AnimalGroup(getApplicationContext(), mResManager, mGenerator);
		mCloudGroup = new CloudGroup(getApplicationContext(), mResManager, mGenerator);
		mDust = new Dust(getApplicationContext(), mResManager, mGenerator);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Releases the bitmaps shared by the sprites of every engine.
		mResManager.unloadResources();
	}

	@Override
	public Engine onCreateEngine()
	{
		return new LiveWallpaperEngine();
	}

	class LiveWallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener
	{
		private boolean mVisible;

		// Current offsets
		private OffsetsChangedHelper mOffsetsChangedHelper;
		private float mXOffset;

		private final Runnable mDrawEverything = new Runnable()
		{
			public void run()
			{
				drawFrame();
			}
		};

		LiveWallpaperEngine()
		{
			// Register for shared preference changes
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LiveWallpaperService.this
					.getApplicationContext());
			prefs.registerOnSharedPreferenceChangeListener(this);
			// Passing null makes every sprite apply its current settings once before the first
			// frame.
			loadPrefs(null);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
		{
			loadPrefs(key);
			LiveWallpaperService.this.mAdManager.onPreferenceChanged(key);
		}

		public void loadPrefs(String key)
		{
			LiveWallpaperService.this.mBackground.onPreferenceChanged(key);
			LiveWallpaperService.this.mLightShimmer.onPreferenceChanged(key);
			LiveWallpaperService.this.mBirdGroup.onPreferenceChanged(key);
			LiveWallpaperService.this.mAnimalGroup.onPreferenceChanged(key);
			LiveWallpaperService.this.mCloudGroup.onPreferenceChanged(key);
			LiveWallpaperService.this.mDust.onPreferenceChanged(key);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder)
		{
			super.onCreate(surfaceHolder);

			// Touch callbacks enabled
			setTouchEventsEnabled(true);

			// Set current background position
			mOffsetsChangedHelper = new OffsetsChangedHelper(mResManager.backgroundBitmap.getWidth(), isPreview());

			// Preview mode
			mAdManager.setIsPreview(isPreview());
		}

		@Override
		public void onDestroy()
		{
			super.onDestroy();
			mHandler.removeCallbacks(mDrawEverything);
			PreferenceManager.getDefaultSharedPreferences(LiveWallpaperService.this.getApplicationContext())
					.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onVisibilityChanged(boolean visible)
		{
			mVisible = visible;
			if (visible)
			{
				FlurryUtils.onStartSession(LiveWallpaperService.this);
				// Removing any pending post first keeps a single redraw chain; without it, a
				// queued post plus this call would run two loops at once.
				mHandler.removeCallbacks(mDrawEverything);
				drawFrame();
			}
			else
			{
				FlurryUtils.onEndSession(LiveWallpaperService.this);
				mHandler.removeCallbacks(mDrawEverything);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
		{
			super.onSurfaceChanged(surfaceHolder, format, width, height);

			mHandler.removeCallbacks(mDrawEverything);

			// Set dimensions when size changes.
			mResManager.setDimensions();

			// The background is placed first because every other sprite takes its left and top as
			// its origin.
			mBackground.resetPosition(0, 0, true);
			mLightShimmer.resetPosition(mBackground.left, mBackground.top, true);
			mDust.resetPosition(mBackground.left, mBackground.top, true);
			mCloudGroup.resetPosition(mBackground.left, mBackground.top, true);
			mBirdGroup.resetPosition(mBackground.left, mBackground.top, true);
			mAnimalGroup.resetPosition(mBackground.left, mBackground.top, true);

			if (isPreview())
			{
				if (ResourceManager.isPortrait())
				{
					// In a portrait preview the scene shifts left by half the difference between
					// height and width: for an 800 by 480 screen that is -160.
					mXOffset = -((float) (ResourceManager.screenHeight - ResourceManager.screenWidth) * 0.5f);
				}
				else
				{
					mXOffset = 0.0f;
				}
			}

			mAdManager.resetPosition(0, 0);

			drawFrame();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder surfaceHolder)
		{
			super.onSurfaceCreated(surfaceHolder);
			mAdManager.onSurfaceCreated();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder surfaceHolder)
		{
			super.onSurfaceDestroyed(surfaceHolder);
			// Clearing the flag and the pending post stops further frames on a surface that no
			// longer exists.
			mVisible = false;
			mHandler.removeCallbacks(mDrawEverything);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels)
		{
			// Preview always uses the center of the background bitmap.
			if (isPreview())
			{
				xOffset = 0.5f;
			}
			mOffsetsChangedHelper.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
		}

		@Override
		public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested)
		{
			return super.onCommand(action, x, y, z, extras, resultRequested);
		}

		@Override
		public void onTouchEvent(MotionEvent event)
		{
			super.onTouchEvent(event);
			mOffsetsChangedHelper.onTouchChangeOffsets(event);

			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				mAdManager.handleTouch(event);
			}
		}

		private void drawFrame()
		{
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;

			// Draw on canvas
			try
			{
				// lockCanvas can return null when the surface isn't ready; nothing is drawn then,
				// but the loop is still rescheduled below.
				c = holder.lockCanvas();
				if (c != null)
				{
					// Get the offsets to use
					if (mOffsetsChangedHelper.offsetsChanged())
					{
						// Maps the helper's offset onto the part of the background wider than the
						// screen: with a 1600 px background, a 480 px screen and an offset of 0.5,
						// the scene shifts by -560.
						mXOffset = -(mBackground.width - ResourceManager.screenWidth)
								* mOffsetsChangedHelper.getCurrentOffsetX();
					}

					c.save();

					// Draw black screen
					c.drawColor(Color.BLACK);

					// Until bitmaps are loaded, frames show only the black fill.
					if (mResManager.bitmapsLoaded)
					{
						// Timing is updated before the sprites draw so that their movement uses
						// this frame's delay.
						mTiming.update();

						// Ads update
						mAdManager.update(0);

						// Draw background
						mBackground.draw(c, mXOffset);
						mLightShimmer.draw(c, mXOffset);

						mCloudGroup.draw(c, mXOffset);
						mBirdGroup.draw(c, mXOffset);
						mAnimalGroup.draw(c, mXOffset);
						mDust.draw(c, mXOffset);

						// Draw ads on top
						mAdManager.draw(c, 0);
					}

					c.restore();
				}
			}
			finally
			{
				// Only a canvas that was locked is unlocked. An exception from unlocking is
				// printed and not rethrown, so the next frame is still scheduled.
				if (c != null)
				{
					try
					{
						holder.unlockCanvasAndPost(c);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			// Reschedule the next redraw
			mHandler.removeCallbacks(mDrawEverything);
			if (isVisible())
			{
				if (Timing.USE_SMOOTHER_ANIMATIONS)
				{
					mHandler.post(mDrawEverything);
				}
				else
				{
					// Without smoother animations, frames are spaced about 40 ms apart; with them,
					// the next frame is posted at once and runs as soon as the handler's queue
					// allows.
					mHandler.postDelayed(mDrawEverything, 40); // 40 = 25 fps
				}
			}

			mTiming.updateFps();

		}
	}

}
