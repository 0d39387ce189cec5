/*
 * Maps a camera zoom to a display level and records whether the latest update changed level;
 * AmapHttpUtils reads both.
 */
package com.mz.charge.map;

public class AmapRule {
	public static final int SHOW_ALL_CHARGE = 1;
	public static final int SHOW_CITY_CHARGE = 3;
	public static final int SHOW_NONE = 0;
	public static final int SHOW_PROVICE_CHARGE = 2;
	private int CURRENT_SHOW = SHOW_NONE;
	private int OLD_SHOW = SHOW_NONE;
	boolean isFist = true;
	private boolean isClear = false;

	public int getCURRENT_SHOW() {
		return CURRENT_SHOW;
	}

	public void sureMapShowLevel(float zoom) {
		// Zoom up to 6 is national, up to 9 provincial, above 9 city; NaN matches no branch and
		// leaves the level unchanged.
		if (zoom <= 6.0f) {
			CURRENT_SHOW = SHOW_ALL_CHARGE;
		} else if (zoom <= 9.0f) {
			CURRENT_SHOW = SHOW_PROVICE_CHARGE;
		} else if (zoom > 9.0f) {
			CURRENT_SHOW = SHOW_CITY_CHARGE;
		}
		// isClear is computed before OLD_SHOW is updated: 7.5 after 5.0 compares 2 with 1, so
		// true.
		isClear = isChange();
		OLD_SHOW = CURRENT_SHOW;
	}

	public int getShowLevel(float zoom) {
		if (zoom <= 6.0f) {
			return SHOW_ALL_CHARGE;
		} else if (zoom <= 9.0f) {
			return SHOW_PROVICE_CHARGE;
		} else if (zoom > 9.0f) {
			return SHOW_CITY_CHARGE;
		}
		return SHOW_NONE;
	}

	private boolean isChange() {
		return OLD_SHOW != CURRENT_SHOW ? true : false;
	}

	/**
	 * Zoom after a marker tap: 5.0 gives 8.7, 8.0 gives 12.0, 8.9 gives 13.5, and above 9 gives
	 * 0.0.
	 */
	public float clickMakert(float currentZoom) {
		float result = 0.0f;
		if (currentZoom <= 6.0f) {
			// 第一次点击全国数据的图标进入
			result = 8.7f;

		} else if (currentZoom <= 8.7f) {
			// 第一次点击省级数据的图标进入
			result = 12.0f;

		} else if (currentZoom <= 9.0f) {
			// 第二次点击省级数据的图标进入
			result = 13.5f;
		}
		return result;

	}

	public boolean isClickMarkertCanZoom() {

		return CURRENT_SHOW != SHOW_CITY_CHARGE ? true : false;
	}

	public boolean isClear() {
		return isClear;
	}

}
