/*
 * Custom View that draws a circular progress ring with an optional countdown label, configured
 * from XML attributes in the constructor and updated through setProgress and setMax. onDraw always
 * paints the full background circle, then for style 0 writes the remaining amount (max minus
 * progress) in the center and strokes an arc, and for style 1 fills a wedge with no text; other
 * style values draw only the circle. setProgress stores under the object lock and redraws via
 * postInvalidate, so it can be called off the UI thread.
 */
package com.priterix.qiyu.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import cn.com.shdb.android.util.LogUtils;

import com.priterix.qiyu.R;

/**
 * 自定义带数字倒计时进度条
 * 
 */
public class RoundProgressBar extends View {
	/**
	 * 绘制的style
	 */
	private int style;
	/**
	 * 是否显示在中间
	 */
	private boolean textVisible;
	/**
	 * 当前进度
	 */
	private int progress;
	/**
	 * 圆形的颜色
	 */
	private int cricleColor;
	/**
	 * 圆环的颜色
	 */
	private int cricleProgressColor;
	/**
	 * 字的颜色
	 */
	private int textColor;
	/**
	 * 字的大小
	 */
	private float textSize;
	/**
	 * 圆环的宽度
	 */
	private float roundWidth;
	/**
	 * 最大进度
	 */
	public int max;
	/**
	 * 画笔
	 */
	private Paint paint = new Paint();
	/**
	 * 倒计时显示的样式,秒或者时分
	 */
	private boolean textIsUnit;
	/**
	 * 倒计时文字后的单位
	 */
	private String textUnit = "";

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Attributes missing from XML fall back to the defaults given here: red circle, green progress
	 * and text, size 15 and width 5 in pixels, max 100, text shown, unit mode on, style 0.
	 */
	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 获取自定义属性和默认值
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

		cricleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
		cricleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_roudMax, 100);
		textVisible = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textVisible, true);
		textIsUnit = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsUnit, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
		// Unit mode on shows a time string with no suffix; off shows a count in thousands followed
		// by "km". setTextIsUnit keeps this same pairing.
		if (textIsUnit) {
			textUnit = "";
		} else {
			textUnit = "km";
		}
		mTypedArray.recycle();
	}

	public int getCricleColor() {
		return cricleColor;
	}

	public int getCricleProgressColor() {
		return cricleProgressColor;
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 获取进度.需要同步
	 */
	public synchronized int getProgress() {
		return progress;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public int getTextColor() {
		return textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half the width serves as both x and y of the center, and the radius is shrunk by half
		// the stroke so the stroke's outer edge touches the left and right edges.
		int center = getWidth() / 2;
		int radius = (int) (center - roundWidth / 2);// 圆环的半径
		paint.setColor(cricleColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(center, center, radius, paint); // 画出圆环
		LogUtils.e("log", center + "");
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
		int percent = (int) (((float) progress / max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
		float textWidth = 0;
		if (textVisible) {
			if (style == 0) {
				String tempStr = "";
				if (textIsUnit) {// 分秒转换成时分模式,或者为秒模式
					// The label shows what remains, not what is done: max 3600 with progress 1800
					// leaves 1800 seconds, shown as 00:30.
					tempStr = secondToHHMMSS(max - progress) + textUnit;
				} else {
					// Remaining value in thousands, rounded up: max 5000 and progress 1200 leave
					// 3800, giving 3 plus 1 for the remainder, so the label reads 4km.
					int i = (max - progress) / 1000;

					if (((max - progress) % 1000) > 0) {
						i = i + 1;
					}
					tempStr = i + textUnit;
				}
				textWidth = paint.measureText(tempStr); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
				LogUtils.d("RoundProgressBar", "得到值::::::" + tempStr);
				// The baseline sits half the text size below the center, which roughly centers the
				// glyphs vertically.
				canvas.drawText(tempStr, center - textWidth / 2, center + textSize / 2, paint); // 画出剩余值
			}
		}
		// Restores the ring stroke width, since drawing the text set it to 0.
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(cricleProgressColor); // 设置进度的颜色
		RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius); // 用于定义的圆弧的形状和大小的界限
		switch (style) {
		case 0:
			paint.setStyle(Paint.Style.STROKE);
			// Integer sweep; a max of 0 draws no arc. Progress 25 of max 100 gives 90 degrees,
			// starting from angle 0.
			canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, false, paint); // 根据进度画圆弧
			break;
		case 1:
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Style 1 fills a pie wedge from the center, and skips drawing entirely at zero
			// progress.
			if (progress != 0)
				canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, true, paint); // 根据进度画圆弧
			break;
		default:
			break;
		}
	}

	/**
	 * 进度条由秒数转换成XX时XX分格式
	 */
	public String secondToHHMMSS(int second) {
		// Returns hours:minutes and rounds any leftover seconds up to a minute. For example, 3661
		// gives 01:02, 59 gives 00:01 and 3599 gives 01:00.
		int hourresult = second / 3600;
		int minresult = (second % 3600) / 60;
		int sinresult = second % 60;
		if (sinresult > 0) {
			minresult += 1;
		}
		if (minresult == 60) {
			hourresult += 1;
			minresult = 0;
		}

		// 格式化数值，不足两位补0
		return String.format("%02d:%02d", hourresult, minresult);

	}

	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
	}

	/**
	 * Does not clamp the current progress or trigger a redraw; a new max below progress shows on
	 * the next draw.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped rather than rejected, e.g. 150 with max 100 stores 100;
		// negatives throw.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * Only updates the fields; the label changes on the next redraw, such as the one the next
	 * setProgress schedules.
	 */
	public void setTextIsUnit(boolean textIsUnit) {
		if (textIsUnit) {
			textUnit = "";
		} else {
			textUnit = "km";
		}
		this.textIsUnit = textIsUnit;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

}
