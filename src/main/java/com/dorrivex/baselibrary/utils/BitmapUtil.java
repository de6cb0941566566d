package com.dorrivex.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	/**
	 * 将Bitmap转换成base64String 编吗
	 */
	 public static String bitmaptoBase64(Bitmap bitmap,int quality) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Always encodes as JPEG, so any alpha channel is dropped. quality is passed straight to
		// compress, which takes 0 to 100.
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * base64String 转换成 Bitmap
	 */
	public static Bitmap stringtoBitmap(String string) {
		// 将字符串转换成Bitmap类型
		Bitmap bitmap = null;
		// Any decode failure is caught, and the method returns null. BitmapFactory also returns
		// null when the bytes are not an image.
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 根据指定长，宽，缩放原图，获取新的bitmap（原图会被回收）
	 */
	public static Bitmap getNewBitmap(Bitmap resource, int width, int height) {

		int mWidth = resource.getWidth();
		int mHeight = resource.getHeight();

		Matrix matrix = new Matrix();
		// Float division gives independent x and y scales. For example, a 200x100 source scaled to
		// 100x100 gives 0.5 and 1.0.
		float scaleWidht = ((float) width / mWidth);
		float scaleHeight = ((float) height / mHeight);
		matrix.postScale(scaleWidht, scaleHeight);

		Bitmap newBitmap = Bitmap.createBitmap(resource, 0, 0, mWidth, mHeight, matrix, true);
		// The input is recycled here. Callers must not draw or read `resource` after this call.
		// Scaled to its own size, an immutable input comes back as it is, and stays.
		if (newBitmap != resource) {
			resource.recycle();
		}

		return newBitmap;
	}
}
