/*
 * Keeps a copy of the display's pixel size and density, and picks a grid column count from the
 * current orientation. Every value stays 0 until setMetrics or a setter fills it, because nothing
 * here reads the display itself.
 */
package com.CydaVex.Disney.UtilityClass.display;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class ScreenMetrics {
	private int screenWidth = 0, screenHeight = 0;
	private float density = 0;
	private int densityDpi = 0;

	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * Reads the orientation on each call instead of storing it, so the count follows rotation. It
	 * returns 5 in landscape and 3 for portrait or any other reported orientation.
	 */
	public int getGridColumns(Context context) {
		boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (isLandscape) {
			return 5;
		}
		return 3;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	/**
	 * Copies the four values as primitives, so later changes to displayMetrics are not seen until
	 * this is called again.
	 */
	public void setMetrics(DisplayMetrics displayMetrics) {
		setScreenWidth(displayMetrics.widthPixels);
		setScreenHeight(displayMetrics.heightPixels);
		setDensity(displayMetrics.density);
		setDensityDpi(displayMetrics.densityDpi);
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public int getDensityDpi() {
		return densityDpi;
	}

	public void setDensityDpi(int densityDpi) {
		this.densityDpi = densityDpi;
	}

	public float getDensity() {
		return density;
	}
}
