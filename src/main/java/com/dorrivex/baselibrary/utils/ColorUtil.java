/*
 * Classifies colors as dark or light by weighted luminance, after splitting an int color into red,
 * green and blue.
 */
package com.dorrivex.baselibrary.utils;

public class ColorUtil {
	/**
	 * 根据rgb颜色取值，判断颜色深度：
	 * 加权亮度（取整后）小于等于192时为深色，否则为浅色
	 */
	public static boolean isDarkRGB(int[] rGB) {// 判断颜色深浅
		// Example: 0x7E4834 gives 126, 72 and 52, so 37.7 + 42.3 + 5.9 truncates to 85, which
		// counts as dark.
		return (int) (rGB[0] * 0.299 + rGB[1] * 0.587 + rGB[2] * 0.114) <= 192;
	}

	/**
	 * 判断颜色深浅
	 *
	 * @param intColor 颜色int值
	 */
	public static boolean isDarkRGB(int intColor) {// 判断颜色深浅
		return isDarkRGB(getRGB(intColor));
	}

	public static void main(String[] args) {
		System.out.println("是否深浅" + isDarkRGB(0x7E4834));
	}

	/**
	 * 将颜色值分别转化为RGB
	 *
	 * @param def ARGB颜色int值
	 */
	public static int[] getRGB(int def) {
		int r = (def & 0xff0000) >> 16;
		int g = (def & 0x00ff00) >> 8;
		int b = (def & 0x0000ff);
		return new int[]{r, g, b};
	}
}
