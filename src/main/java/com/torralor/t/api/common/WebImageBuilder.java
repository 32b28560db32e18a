/*
 * Downloads an image from a URL and decodes it into a Bitmap. The stream is closed after decoding,
 * and any failure, such as a malformed URL or a network error, becomes null.
 */
package com.torralor.t.api.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * 取得网络图片
 */
public class WebImageBuilder {

	/** 下载并解码图片，取不到时返回 null */
	public static Bitmap returnBitMap(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
