/*
 * Combines several bitmaps, keyed by URL, into one grid image and sets it on an ImageView. Callers
 * add bitmaps with addBitmap and then call refreshImage. refreshImage draws urls in order, filling
 * each row of column cells left to right, and leaves a cell blank when its URL has no bitmap yet.
 * It does nothing while the view still has zero width.
 */
package com.dorlavo.beiligong.view.cantacts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 讨论组头像集合图片
 */
class ImageMultiCircle {

	private Map<String, Bitmap> bitmapMap = new HashMap<String, Bitmap>();
	private int column;
	private String[] urls;
	private ImageView imageView;

	public ImageMultiCircle(ImageView imageView, int column, String[] urls) {
		this.column = column;
		this.urls = urls;
		this.imageView = imageView;
	}

	/**
	 * 向当前图片上根据位置画一个图片
	 * 
	 * @param canvas
	 * @param bitmap
	 * @param x
	 * @param y
	 */
	private void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		canvas.drawBitmap(bitmap, x, y, null);
	}

	/**
	 * 当前位置是几个图片的位置
	 * 
	 * @param position
	 * @param canvas
	 */
	private void drawPositionBitmap(int position, Canvas canvas) {
		// A URL without a bitmap leaves its cell empty, so calling refreshImage again after more
		// bitmaps arrive fills it in.
		Bitmap image = bitmapMap.get(urls[position]);
		if (image == null) {
			return;
		}

		int itemSize = itemBitmapSize();
		Bitmap item = scaleBitmap(image, itemSize);
		// The 1-based index gives the cell. With column 2, position 2 gives 3, so x = 0 and y =
		// itemSize. Position 3 gives 4, and 4 % 2 == 0 gives x = itemSize and y = (2 - 1) *
		// itemSize.
		int considerPosition = position+1;
		int x = (considerPosition % column == 0 ? column - 1 : considerPosition % column - 1)
				* itemSize;
		int y = (considerPosition % column == 0 ? (considerPosition / column) - 1
				: (considerPosition / column))
				* itemSize;
		drawBitmap(canvas, item, x, y);
	}

	/**
	 * 图片填充块大小
	 * 
	 * @return
	 */
	private int itemBitmapSize() {
		// Integer division, so a 100-pixel view with 3 columns gives 33-pixel cells.
		return imageView.getWidth() / column;
	}

	/**
	 * 根据规则缩放bitmap
	 * 
	 * @param bitmap
	 * @param size
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, int size) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Width and height are scaled separately to a square, so images that are not square get
		// stretched.
		matrix.postScale((float) size / width, (float) size / height);
		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return result;
	}

	public void addBitmap(String url, Bitmap bitmap) {
		bitmapMap.put(url, bitmap);
	}

	public void refreshImage() {
		int width = imageView.getWidth();
		int height = imageView.getHeight();
		// Width is 0 before layout, and a zero-sized Bitmap.createBitmap would throw.
		if(width==0){
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// 首先要定数量
		int count = urls.length;

		for (int i = 0; i < count; i++) {
			drawPositionBitmap(i, canvas);
		}
		imageView.setImageBitmap(bitmap);
	}

}
