package com.app.jazzyviewpager;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {

	/**
	 * Converts number of density-independent pixels to a dimension in actual pixels
	 * that can be used for various view properties such as padding and margins.
	 */
	public static int dpToPx(Resources res, int dp){
		// Truncates toward zero, e.g. 3dp at density 1.5 gives 4.5, returned as 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}
}
