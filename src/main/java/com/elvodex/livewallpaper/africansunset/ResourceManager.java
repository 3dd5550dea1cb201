/*
 * Loads and scales the wallpaper's bitmaps and records display sizes in static fields that other
 * classes read. The constructor stores the Resources in a static field and measures the display,
 * so an instance must exist before any static loadBitmap, scaleBitmap or getBitmapSize call.
 * Measuring derives scaleDownTo as the larger side of the largest display size divided by 1280,
 * and each bitmap loaded through the three-argument loadBitmap is resized by that factor.
 * loadBackground fills the public bitmap fields and arrays, and unloadResources clears them again.
 */
package com.elvodex.livewallpaper.africansunset;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ResourceManager {
	private static final String LOGTAG = "ResourceManager";

	private Context context;
	/**
	 * False while loadBackground runs and after unloadResources, true once every bitmap field has
	 * been filled.
	 */
	public boolean bitmapsLoaded;

	/**
	 * Shared by all instances and overwritten by each setDimensions call; screenWidth and
	 * screenHeight end up holding the display metrics in pixels, not the raw size.
	 */
	public static int screenWidth, screenHeight;
	/**
	 * Smallest and largest sizes the display reports across orientations, or the raw screen size
	 * when that range cannot be read.
	 */
	public static int smallestScreenWidth, smallestScreenHeight;
	public static int largestScreenWidth, largestScreenHeight;
	/**
	 * maxDimension is the larger side of the largest size and minDimension the smaller side of the
	 * smallest size.
	 */
	public static int minDimension, maxDimension;
	public static float scale;
	public static int orientation;

	// bitmaps to load
	public Bitmap backgroundBitmap, sunGlareBitmap;
	public Bitmap[] cloudBitmaps = new Bitmap[2];
	public Bitmap dustBitmap;
	public Bitmap[] birdBitmaps = new Bitmap[7];
	public Bitmap[] elephantBitmaps = new Bitmap[6];
	public Bitmap[] giraffeBitmaps = new Bitmap[6];
	public Bitmap[] rhinoBitmaps = new Bitmap[6];
	public Bitmap[] wildebeestBitmaps = new Bitmap[6];

	// bitmap configs
	public static final Bitmap.Config BITMAP_CONFIG_LOW = Bitmap.Config.ARGB_4444;
	/**
	 * loadBackground uses FAST for the opaque background, DEFAULT for clouds, dust and glare, and
	 * LOW for the animal frames, which stores each pixel in 16 bits instead of 32.
	 */
	public static final Bitmap.Config BITMAP_CONFIG_DEFAULT = Bitmap.Config.ARGB_8888;
	public static final Bitmap.Config FAST_BITMAP_CONFIG = Bitmap.Config.RGB_565;

	public final static float MDPI_WIDTH = 320;
	/**
	 * Factor for bitmaps loaded without an explicit scale; a largest side of 1920 px gives 1920 /
	 * 1280 = 1.5.
	 */
	public static float scaleDownTo;

	static BitmapFactory.Options options = new BitmapFactory.Options();
	/**
	 * Set by the constructor and read by the static loaders; a later constructor call replaces it
	 * for every caller.
	 */
	private static Resources resources;

	public ResourceManager(Context ctx) {
		context = ctx;
		resources = context.getResources();
		bitmapsLoaded = false;
		setDimensions();
	}

	/**
	 * Needs resources to be set, because density, orientation and the fallback sizes all come from
	 * it.
	 */
	public void setDimensions() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		calculateMinMaxValues(display);

		scale = resources.getDisplayMetrics().density;
		orientation = resources.getConfiguration().orientation;

		// Depends on maxDimension, so it must follow calculateMinMaxValues; a largest size of 720
		// x 1280 gives 1280 / 1280 = 1.0.
		scaleDownTo = (float) maxDimension / 1280;
	}

	/**
	 * Fills the static size fields in three stages: a raw screen size, then the smallest and
	 * largest size range, then the final screen size from display metrics.
	 */
	private static void calculateMinMaxValues(Display display) {
		// On API 13 and up the raw size is read by reflection; each lookup that throws falls
		// through to the next source, ending with display metrics.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			try {
				Method getRawWidthHiddenMethod = Display.class.getMethod("getRawWidth");
				Method getRawHeightHiddenMethod = Display.class.getMethod("getRawHeight");
				int hiddenRawWidth = (Integer) getRawWidthHiddenMethod.invoke(display);
				int hiddenRawHeight = (Integer) getRawHeightHiddenMethod.invoke(display);
				screenWidth = hiddenRawWidth;
				screenHeight = hiddenRawHeight;
			} catch (Exception e) {
				try {
					Point size = new Point();
					Method getSizeMethod = display.getClass().getMethod("getSize", Point.class);
					getSizeMethod.invoke(display, size);
					screenWidth = size.x;
					screenHeight = size.y;
				} catch (Exception ex) {
					screenWidth = resources.getDisplayMetrics().widthPixels;
					screenHeight = resources.getDisplayMetrics().heightPixels;
				}

			}

		} else {
			screenWidth = resources.getDisplayMetrics().widthPixels;
			screenHeight = resources.getDisplayMetrics().heightPixels;
		}

		// On API 16 and up the size range is read by reflection; if that throws, or on older
		// versions, both smallest and largest sizes equal the raw size found above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				Point outSmallestSize = new Point();
				Point outLargestSize = new Point();
				Method getCurrentSizeRangeMethod = display.getClass().getMethod("getCurrentSizeRange",
						Point.class, Point.class);
				getCurrentSizeRangeMethod.invoke(display, outSmallestSize, outLargestSize);
				smallestScreenWidth = outSmallestSize.x;
				smallestScreenHeight = outSmallestSize.y;
				largestScreenWidth = outLargestSize.x;
				largestScreenHeight = outLargestSize.y;
			} catch (Exception e) {
				smallestScreenWidth = screenWidth;
				smallestScreenHeight = screenHeight;
				largestScreenWidth = screenWidth;
				largestScreenHeight = screenHeight;
			}

		} else {
			smallestScreenWidth = screenWidth;
			smallestScreenHeight = screenHeight;
			largestScreenWidth = screenWidth;
			largestScreenHeight = screenHeight;
		}

		// Replaces the raw size, so the raw size only matters when the size range falls back to
		// it.
		screenWidth = resources.getDisplayMetrics().widthPixels;
		screenHeight = resources.getDisplayMetrics().heightPixels;

		// Example: a smallest size of 720 x 670 and a largest of 1280 x 1230 give maxDimension
		// 1280 and minDimension 670.
		maxDimension = Math.max(largestScreenWidth, largestScreenHeight);
		minDimension = Math.min(smallestScreenWidth, smallestScreenHeight);
	}

	public static boolean isPortrait() {
		// True for portrait and for any value that is neither landscape nor square, including
		// undefined.
		return (orientation != Configuration.ORIENTATION_LANDSCAPE && orientation != Configuration.ORIENTATION_SQUARE);
	}

	public static boolean isTablet() {
		// Compares pixel sizes from display metrics, so both sides must be at least 600 px.
		return (screenWidth >= 600 && screenHeight >= 600);
	}

	public static boolean isXoom() {
		return (screenWidth >= 800 && screenHeight >= 800);
	}

	public void loadResources() {
		// Holds the flag false until loadBackground, which loads every bitmap, has finished.
		bitmapsLoaded = false;
		loadBackground();
		bitmapsLoaded = true;
	}

	public static String getResourceName(int resId) {
		// Looks the name up through the application context rather than the stored resources.
		return CustomApplication.getContext().getResources().getResourceEntryName(resId);
	}

	/**
	 * Loads every bitmap at scaleDownTo; frame order in each array follows the numbered resources,
	 * so the animation index picks frames in that order.
	 */
	public void loadBackground() {
		bitmapsLoaded = false;

		backgroundBitmap = loadBitmap(R.drawable.bg, FAST_BITMAP_CONFIG, true);
		cloudBitmaps[0] = loadBitmap(R.drawable.cloud_big, BITMAP_CONFIG_DEFAULT, true);
		cloudBitmaps[1] = loadBitmap(R.drawable.cloud_small, BITMAP_CONFIG_DEFAULT, true);
		dustBitmap = loadBitmap(R.drawable.dust, BITMAP_CONFIG_DEFAULT, true);
		sunGlareBitmap = loadBitmap(R.drawable.bg_sun_shimmer, BITMAP_CONFIG_DEFAULT, true);

		elephantBitmaps[0] = loadBitmap(R.drawable.elephant_walk_01, BITMAP_CONFIG_LOW, true);
		elephantBitmaps[1] = loadBitmap(R.drawable.elephant_walk_02, BITMAP_CONFIG_LOW, true);
		elephantBitmaps[2] = loadBitmap(R.drawable.elephant_walk_03, BITMAP_CONFIG_LOW, true);
		elephantBitmaps[3] = loadBitmap(R.drawable.elephant_walk_04, BITMAP_CONFIG_LOW, true);
		elephantBitmaps[4] = loadBitmap(R.drawable.elephant_walk_05, BITMAP_CONFIG_LOW, true);
		elephantBitmaps[5] = loadBitmap(R.drawable.elephant_walk_06, BITMAP_CONFIG_LOW, true);
		
		giraffeBitmaps[0] = loadBitmap(R.drawable.girraffe_walk_01, BITMAP_CONFIG_LOW, true);
		giraffeBitmaps[1] = loadBitmap(R.drawable.girraffe_walk_02, BITMAP_CONFIG_LOW, true);
		giraffeBitmaps[2] = loadBitmap(R.drawable.girraffe_walk_03, BITMAP_CONFIG_LOW, true);
		giraffeBitmaps[3] = loadBitmap(R.drawable.girraffe_walk_04, BITMAP_CONFIG_LOW, true);
		giraffeBitmaps[4] = loadBitmap(R.drawable.girraffe_walk_05, BITMAP_CONFIG_LOW, true);
		giraffeBitmaps[5] = loadBitmap(R.drawable.girraffe_walk_06, BITMAP_CONFIG_LOW, true);
				
		rhinoBitmaps[0] = loadBitmap(R.drawable.rhino_walk_01, BITMAP_CONFIG_LOW, true);
		rhinoBitmaps[1] = loadBitmap(R.drawable.rhino_walk_02, BITMAP_CONFIG_LOW, true);
		rhinoBitmaps[2] = loadBitmap(R.drawable.rhino_walk_03, BITMAP_CONFIG_LOW, true);
		rhinoBitmaps[3] = loadBitmap(R.drawable.rhino_walk_04, BITMAP_CONFIG_LOW, true);
		rhinoBitmaps[4] = loadBitmap(R.drawable.rhino_walk_05, BITMAP_CONFIG_LOW, true);
		rhinoBitmaps[5] = loadBitmap(R.drawable.rhino_walk_06, BITMAP_CONFIG_LOW, true);
		
		wildebeestBitmaps[0] = loadBitmap(R.drawable.wildebeest_walk_01, BITMAP_CONFIG_LOW, true);
		wildebeestBitmaps[1] = loadBitmap(R.drawable.wildebeest_walk_02, BITMAP_CONFIG_LOW, true);
		wildebeestBitmaps[2] = loadBitmap(R.drawable.wildebeest_walk_03, BITMAP_CONFIG_LOW, true);
		wildebeestBitmaps[3] = loadBitmap(R.drawable.wildebeest_walk_04, BITMAP_CONFIG_LOW, true);
		wildebeestBitmaps[4] = loadBitmap(R.drawable.wildebeest_walk_05, BITMAP_CONFIG_LOW, true);
		wildebeestBitmaps[5] = loadBitmap(R.drawable.wildebeest_walk_06, BITMAP_CONFIG_LOW, true);
		

		birdBitmaps[0] = loadBitmap(R.drawable.buzzard_fly_01, BITMAP_CONFIG_LOW, true);
		birdBitmaps[1] = loadBitmap(R.drawable.buzzard_fly_02, BITMAP_CONFIG_LOW, true);
		birdBitmaps[2] = loadBitmap(R.drawable.buzzard_fly_03, BITMAP_CONFIG_LOW, true);
		birdBitmaps[3] = loadBitmap(R.drawable.buzzard_fly_04, BITMAP_CONFIG_LOW, true);
		birdBitmaps[4] = loadBitmap(R.drawable.buzzard_fly_05, BITMAP_CONFIG_LOW, true);
		birdBitmaps[5] = loadBitmap(R.drawable.buzzard_fly_06, BITMAP_CONFIG_LOW, true);
		birdBitmaps[6] = loadBitmap(R.drawable.buzzard_fly_07, BITMAP_CONFIG_LOW, true);

		bitmapsLoaded = true;
	}

	public static Bitmap[] loadBitmaps(int resIdArray, Bitmap.Config config, boolean scaleDown, float scaleValue) throws OutOfMemoryError {
		// Reads resIdArray as a typed array of drawable references and loads each entry in order,
		// recycling the typed array before returning.
		TypedArray drawableArray = resources.obtainTypedArray(resIdArray);
		Bitmap[] bitmapArray = new Bitmap[drawableArray.length()];
		for (int i = 0; i < drawableArray.length(); i++) {
			bitmapArray[i] = loadBitmap(drawableArray.getResourceId(i, -1), config, scaleDown, scaleValue);
		}
		drawableArray.recycle();
		return bitmapArray;
	}

	public static Bitmap loadBitmap(int resId, Bitmap.Config config, boolean scaleDown) {
		// Uses scaleDownTo, so setDimensions must already have run.
		return loadBitmap(resId, config, scaleDown, scaleDownTo);
	}

	/**
	 * Decodes at the stored pixel size, because inScaled false stops density buckets from resizing
	 * it, then resizes by scaleValue.
	 */
	public static Bitmap loadBitmap(int resId, Bitmap.Config config, boolean scaleDown, float scaleValue) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		options.inDither = false;
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);

		return scaleBitmap(bitmap, resId, scaleValue, config);
	}

	/**
	 * Draws source into a new bitmap sized from the resource's stored dimensions times scaleValue,
	 * then recycles source, so callers must not touch source afterwards. Example: a 400 x 200
	 * source at 0.5 gives 200 x 100; the pivot is (100, 50), the source is drawn at (-100, -50),
	 * and scaling by 0.5 about the pivot maps it onto (0, 0) through (200, 100).
	 */
	public static Bitmap scaleBitmap(Bitmap source, int resId, float scaleValue, Bitmap.Config config) {

		// The size comes from the resource header, not from source; with inScaled false in both
		// decodes the two agree.
		int[] size = getBitmapSize(resId);
		// Truncates toward zero, so a scale small enough to give 0 makes createBitmap throw.
		int newWidth = (int) (size[0] * scaleValue);
		int newHeight = (int) (size[1] * scaleValue);
		Bitmap retBitmap = Bitmap.createBitmap(newWidth, newHeight, config);

		float scaleX = (float) newWidth / (float) source.getWidth();
		float scaleY = (float) newHeight / (float) source.getHeight();
		float pivotX = newWidth / 2f;
		float pivotY = newHeight / 2f;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);

		Canvas canvas = new Canvas(retBitmap);
		canvas.setMatrix(scaleMatrix);

		canvas.drawBitmap(source, pivotX - (source.getWidth() / 2), pivotY - (source.getHeight() / 2),
				new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		// Recycling frees the unscaled pixels at once instead of waiting for collection.
		source.recycle();

		return retBitmap;
	}

	public void unloadResources() {
		// Cleared first so readers see the flag before the fields become null.
		bitmapsLoaded = false;

		backgroundBitmap = null;
		sunGlareBitmap = null;
		dustBitmap = null;
		cloudBitmaps[0] = null;
		cloudBitmaps[1] = null;
		birdBitmaps[0] = null;
		birdBitmaps[1] = null;
		birdBitmaps[2] = null;
		birdBitmaps[3] = null;
		birdBitmaps[4] = null;
		birdBitmaps[5] = null;
		birdBitmaps[6] = null;
		elephantBitmaps[0] = null;
		elephantBitmaps[1] = null;
		elephantBitmaps[2] = null;
		elephantBitmaps[3] = null;
		elephantBitmaps[4] = null;
		elephantBitmaps[5] = null;
		giraffeBitmaps[0] = null;
		giraffeBitmaps[1] = null;
		giraffeBitmaps[2] = null;
		giraffeBitmaps[3] = null;
		giraffeBitmaps[4] = null;
		giraffeBitmaps[5] = null;
		rhinoBitmaps[0] = null;
		rhinoBitmaps[1] = null;
		rhinoBitmaps[2] = null;
		rhinoBitmaps[3] = null;
		rhinoBitmaps[4] = null;
		rhinoBitmaps[5] = null;	
		wildebeestBitmaps[0] = null;
		wildebeestBitmaps[1] = null;
		wildebeestBitmaps[2] = null;
		wildebeestBitmaps[3] = null;
		wildebeestBitmaps[4] = null;
		wildebeestBitmaps[5] = null;	
		// Only requests a collection; dropping the references is what lets the bitmaps be freed.
		System.gc();
	}

	public static int[] getBitmapSize(int resId) {
		int[] size = new int[2];
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the header, so no pixel memory is allocated; inScaled false gives the stored
		// size rather than a density-scaled one.
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		BitmapFactory.decodeResource(resources, resId, options);
		size[0] = options.outWidth;
		size[1] = options.outHeight;
		return size;
	}

}
