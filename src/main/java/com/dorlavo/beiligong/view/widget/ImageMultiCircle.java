/*
 * Draws a set of bitmaps, keyed by URL, into one ARGB_8888 image laid out as a grid of square
 * cells, column cells per row. Callers set the size with setSize and the fallback with
 * setDefaultBitmap, and feed loaded images through addBitmap. refreshImage then redraws the cell
 * for each URL, using the fallback where no bitmap has arrived, and getBitmap builds the image
 * when none exists yet.
 */
package com.dorlavo.beiligong.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成多图片合并图像
 * 
 */
public class ImageMultiCircle {
	// 多少列
	private int column;
	// 输出bitmap
	private Bitmap bitmap;
	// 图片map
	private Map<String, Bitmap> bitmapMap = new HashMap<String, Bitmap>();
	// 默认图片
	private Bitmap defaultBitmap;
	// 高宽
	private int width;
	private int height;
	// 图片数组
	private String[] urls;

	private ImageView imageView;

	public ImageMultiCircle(ImageView imageView, int column, String[] urls) {
		this.column = column;
		this.urls = urls;
		this.imageView = imageView;
	}

	//画一个bitmap
	private void drawBitmap(Canvas canvas, Bitmap bmp, int x, int y) {
		canvas.drawBitmap(bmp, x, y, null);
	}

	// 画某个位置上的Bitmap
	private void drawPositionBitmap(int index, Canvas canvas) {
		// url对应bitmap不存在，取默认图
		String url = urls[index];
		// A URL with no bitmap yet falls back to defaultBitmap, which must then be set for
		// scaleBitmap to have an image to scale.
		Bitmap bitmap = bitmapMap.get(url);
		if (bitmap == null)
			bitmap = defaultBitmap;
		// 获取每格图片的边长
		int bitmapWidth = itemBitmapSize();
		// 取得缩略图
		bitmap = scaleBitmap(bitmap, bitmapWidth);
		// 计算当前位置，列位置
		int columOffset = index + 1;
		// Index 4 with 3 columns: offset 5, 5 % 3 = 2, so column 1 and row 5 / 3 = 1; for index 2
		// the offset 3 divides evenly, giving column 2, row 0.
		int columIndex = (columOffset % column) == 0 ? (column - 1) : (columOffset % column) - 1;
		// 行位置
		int rowIndex = (columOffset % column) == 0 ? (columOffset / column) - 1 : columOffset / column;
		drawBitmap(canvas, bitmap, columIndex * bitmapWidth, rowIndex * bitmapWidth);
	}

	private int itemBitmapSize() {
		// Cells are square with side width / column, e.g. 150 px over 3 columns gives 50 px, so
		// height does not affect cell size.
		return width/column;
	}

	// 取得缩略图size*size
	private Bitmap scaleBitmap(Bitmap bitmap1, int size) {
		int bitmapWidth = bitmap1.getWidth();
		int bitmapHeight = bitmap1.getHeight();
		Matrix matrix = new Matrix();
		// Each axis is scaled separately, so a non-square image is stretched to fill the square
		// cell.
		matrix.postScale((float) size / bitmapWidth, (float) size / bitmapHeight);
		bitmap1 = Bitmap.createBitmap(bitmap1, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
		return bitmap1;
	}

	public void addBitmap(String url, Bitmap bitmap) {
		bitmapMap.put(url, bitmap);
	}

	public Bitmap getBitmap() {
		if (bitmap == null)
			refreshImage();
		return bitmap;
	}
	
	public int getLoadSize(){
		return bitmapMap==null?0:bitmapMap.size();
	}
	
	public boolean isLoadComplete(){
		return urls!=null&&bitmapMap!=null&&urls.length!=0&&urls.length==bitmapMap.size();
	}

	// 重新生成图片，宽为0时不生成
	public void refreshImage() {
		// With width 0 nothing is built and the previous bitmap, possibly null, is kept.
		if (width != 0) {
			if (width == 0) {
				// 构造bitmap
				width = imageView.getWidth();
				height = imageView.getHeight();
			}
			if (width == 0) {
				throw new RuntimeException("imageview高宽为0，请手动使用setSize设置高宽");
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// 每个图片依次画出来
			for (int i = 0, len = urls.length; i < len; ++i)
				drawPositionBitmap(i, canvas);
			// 结束
			this.bitmap = bitmap;
		}
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setDefaultBitmap(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
	}

	// imageview size
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
