/*
 * Layout holding a zoomable PhotoView with a square frame drawn over it. Drawing and clip both
 * take the frame size from frameSize, so the part shown inside the frame is the part that gets cut
 * out.
 */
package com.priterix.qiyu.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import uk.co.senab.photoview.PhotoView;

/**
 * 头像裁剪区域：可缩放、拖动的图片，上面画出居中的正方形裁剪框；clip() 返回框内的图像
 */
public class ClipImageLayout extends RelativeLayout {

	private final PhotoView imageView;
	private final Paint shadePaint = new Paint();
	private final Paint borderPaint = new Paint();
	/** 裁剪框左右边距(px) */
	private final int horizontalPadding;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 20 dp in pixels; at density 2 this is 40 px.
		horizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
		imageView = new PhotoView(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		shadePaint.setColor(0xAA000000);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	public void setBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	private int frameSize() {
		// Largest square that fits in the width less both paddings and in the full height, never
		// below 1. For example, a 720 x 1000 view with 40 px padding gives min(640, 1000) = 640.
		return Math.max(1, Math.min(getWidth() - 2 * horizontalPadding, getHeight()));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so that the shade and the border lie over the image.
		super.dispatchDraw(canvas);
		int size = frameSize();
		int left = (getWidth() - size) / 2;
		int top = (getHeight() - size) / 2;
		// Four rectangles shade everything around the frame: the top band, the bottom band, then
		// the left and right strips beside the frame.
		canvas.drawRect(0, 0, getWidth(), top, shadePaint);
		canvas.drawRect(0, top + size, getWidth(), getHeight(), shadePaint);
		canvas.drawRect(0, top, left, top + size, shadePaint);
		canvas.drawRect(left + size, top, getWidth(), top + size, shadePaint);
		canvas.drawRect(left, top, left + size, top + size, borderPaint);
	}

	/**
	 * 按当前缩放和位置截取裁剪框内的图像
	 */
	public Bitmap clip() {
		int width = Math.max(1, getWidth());
		int height = Math.max(1, getHeight());
		// Renders the PhotoView at its current zoom and pan into a bitmap the size of the layout,
		// then cuts out the centred square.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		imageView.draw(new Canvas(bitmap));
		// Limited again to the bitmap size so createBitmap stays in bounds; before layout, width
		// and height are forced to 1 and the crop is 1 x 1.
		int size = Math.min(frameSize(), Math.min(width, height));
		return Bitmap.createBitmap(bitmap, (width - size) / 2, (height - size) / 2, size, size);
	}
}
