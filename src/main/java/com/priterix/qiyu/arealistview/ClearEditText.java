/*
 * A text field that shows a clear icon at its right edge while it has text, and empties itself
 * when a touch is released over that icon. Focus and text-change callbacks decide whether the icon
 * shows by putting it into, or taking it out of, the right compound-drawable slot. onTouchEvent
 * treats the icon as present only when that slot is filled. The field also offers a horizontal
 * shake animation.
 */
package com.priterix.qiyu.arealistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.priterix.qiyu.R;

/**
 * 带删除功能的EditText
 */

public class ClearEditText extends EditText implements OnFocusChangeListener,
    TextWatcher {
  /**
   * 删除按钮的引用
   */
  private Drawable clearIcon;

  public ClearEditText(Context context) {
    this(context, null);
  }

  public ClearEditText(Context context, AttributeSet attrs) {
    // 这里构造方法也很重要，不加这个很多属性不能再XML里面定义
    this(context, attrs, android.R.attr.editTextStyle);

  }

  public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initClearIcon();
  }
  @SuppressWarnings("deprecation")
  private void initClearIcon() {
    // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
    clearIcon = getCompoundDrawables()[2];
    // Index 2 of getCompoundDrawables is the right-hand drawable; one set in XML is used as the
    // icon, otherwise the built-in clear_icon.
    if (clearIcon == null) {
      clearIcon = getResources().getDrawable(R.drawable.clear_icon);
    }
    // setCompoundDrawables draws with the drawable's own bounds, so they are set to its intrinsic
    // size; without this the icon would have empty bounds.
    this.clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
        clearIcon.getIntrinsicHeight());

    // 默认设置隐藏图标
    setClearIconVisible(false);

    // 设置焦点改变的监听
    this.setOnFocusChangeListener(this);

    // 设置输入框里面内容发生改变的监听
    this.addTextChangedListener(this);

  }

  @Override
  public void afterTextChanged(Editable editable) {
  }

  /**
   * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
   */
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // The icon appears only while the field is focused and non-empty; losing focus always hides
    // it.
    if (hasFocus) {
      setClearIconVisible(getText().length() > 0);
    } else {
      setClearIconVisible(false);
    }

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {


  }

  /**
   * 输入框内容改变时根据内容长度设置是否显示清除按钮
   */
  @Override
  public void onTextChanged(CharSequence str, int start, int before, int count) {
    // Unlike a focus change, typing shows or hides the icon by length alone.
    setClearIconVisible(str.length() > 0);
  }

  /**
   * 当手指抬起位置在 clean的图标的区域 我们将此视为进行清除操作
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // A null right drawable means the icon is hidden, so touches get plain text-field handling.
    if (getCompoundDrawables()[2] == null) {
      return super.onTouchEvent(event);
    }

    if (event.getAction() == MotionEvent.ACTION_UP) {

      // The release counts only when x lies strictly between the icon's left and right edges: with
      // width 300, right padding 10 and icon width 40, that is 250 < x < 290.
      boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - clearIcon
          .getIntrinsicWidth())) && (event.getX() < (getWidth() - getPaddingRight()));
      if (isInnerWidth) {
        setText("");
      }
    }
    // Also reached after clearing, so normal touch handling such as cursor placement and focus
    // still runs.
    return super.onTouchEvent(event);
  }

  /**
   * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
   * @param visible
   */
  protected void setClearIconVisible(boolean visible) {
    Drawable rightIcon = visible ? clearIcon : null;
    // The left, top and bottom drawables are passed back unchanged, so only the right slot
    // changes.
    setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
        rightIcon, getCompoundDrawables()[3]);
  }

  /**
   * 设置晃动动画
   */
  public void setShakeAnimation() {
    this.setAnimation(shakeAnimation(5));
  }


  /**
   *颤抖动画
   */
  public static Animation shakeAnimation(int CycleTimes) {
    // Moves from 0 to 10 pixels along x only; CycleInterpolator repeats that swing CycleTimes
    // times within the 1000 ms duration, so setShakeAnimation gives five shakes in one second.
    Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
    translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
    translateAnimation.setDuration(1000);
    return translateAnimation;
  }
}
