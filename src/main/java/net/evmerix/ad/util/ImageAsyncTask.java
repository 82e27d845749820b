package net.evmerix.ad.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片异步加载：下载ImageView的tag所指的图片，缓存后显示
 */
public class ImageAsyncTask extends AsyncTask<ImageView, Object, Bitmap> {
	private ImageView imageView;

	@Override
	protected Bitmap doInBackground(ImageView... params) {
		imageView = params[0];
		String url = (String) imageView.getTag();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			byte[] data = IoUtil.readStream(conn.getInputStream());
			conn.disconnect();
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bmp != null) {
				IoUtil.saveLocTemp(url, data);
			}
			return bmp;
		} catch (IOException e) {
			Println.E("图片加载失败:" + url);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			imageView.setImageBitmap(result);
		}
	}
}
