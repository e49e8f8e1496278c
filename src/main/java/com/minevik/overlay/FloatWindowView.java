/*
 * Draggable floating ball: it follows the finger during a drag, snaps to the left or right screen
 * edge when a drag is released, and opens the menu panel on a tap. Touch state is kept in fields
 * between events. ACTION_DOWN stores the press offset inside the view and the start point.
 * ACTION_MOVE updates the current point and moves the window. ACTION_UP compares the start and
 * current points against touchSlop to choose between a tap and a snap. setParams must be called
 * with the window's layout params before any move or release, because both write into them.
 */
package com.minevik.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lorvalin.util.DimenUtils;
import com.lizimodifier.R;
import com.minevik.LTModifierApplication;
import com.minevik.service.engine.OverlayManager;

public class FloatWindowView extends LinearLayout {
	/**
	 * 记录小悬浮窗的宽度
	 */
	public int width;

	/**
	 * 记录小悬浮窗的高度
	 */
	public int height;

	/**
	 * 用于更新小悬浮窗的位置
	 */
	private WindowManager.LayoutParams windowParams;

	/**
	 * 记录手机按下点的横坐标
	 */
	private float downRawX;

	/**
	 * 记录手机按下点的纵坐标
	 */
	private float downRawY;

	/**
	 * 记录手机当前点的横坐标
	 */
	private float rawX;

	/**
	 * 记录手机当前点的纵坐标
	 */
	private float rawY;

	// 按下点在悬浮窗内的坐标
	private float offsetX;
	private float offsetY;
	
	private final static String TAG = FloatWindowView.class.getName();
	
	/**
	 * Threshold in raw pixels. A release that moved less than 5 px on both axes counts as a tap.
	 */
	private int touchSlop = 5;

	public FloatWindowView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.lt_float_view_layout, this);
		View view = findViewById(R.id.lt_float_view_layout);
		width = view.getLayoutParams().width;
		height = view.getLayoutParams().height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			offsetX = event.getX();
			offsetY = event.getY();
			// 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
			downRawX = event.getRawX();
			downRawY = event.getRawY() - DimenUtils.getStatusBarHeight(LTModifierApplication.getInstance());
			// The current point starts equal to the press point, so a press with no move reads as
			// zero change on release.
			rawX = event.getRawX();
			rawY = event.getRawY() - DimenUtils.getStatusBarHeight(LTModifierApplication.getInstance());
			break;
		case MotionEvent.ACTION_MOVE:
			rawX = event.getRawX();
			rawY = event.getRawY() - DimenUtils.getStatusBarHeight(LTModifierApplication.getInstance());
			updatePosition();
			break;
		case MotionEvent.ACTION_UP:
			// 如果手指离开屏幕时，横坐标的位置未改变或者改变量小于touchSlop，且纵坐标的位置未改变或者改变量小于touchSlop，则视为触发了单击事件。
			float xChange = downRawX - rawX;
			float yChange = downRawY - rawY;
			// Example: a press at (100, 300) released at (103, 302) gives changes of 3 and 2, both
			// below 5, so it is a tap. A release at (110, 300) gives 10 and snaps to the edge
			// instead.
			if (Math.abs(xChange) < touchSlop && Math.abs(yChange) < touchSlop) {
				//单击事件
				handleTap();
			} else {
				// 手指离开屏幕时，将小悬浮窗贴边
				snapToEdge();
			}
			break;
		default:
			break;
		}
		return true;
	}

	public void setParams(WindowManager.LayoutParams params) {
		windowParams = params;
	}

	private void updatePosition() {
		// Subtracting the press offset keeps the same spot of the ball under the finger, so the
		// window's corner does not jump to the touch point.
		windowParams.x = (int) (rawX - offsetX);
		windowParams.y = (int) (rawY - offsetY);
		try {
			OverlayManager.getWindowManager(LTModifierApplication.getAppContext()).updateViewLayout(this, windowParams);
		} catch (Exception e) {}
	}

	/**
	 * 将小悬浮窗贴边显示
	 */
	private void snapToEdge() {
		int screenWidth = LTModifierApplication.getScreenWidth(LTModifierApplication.getAppContext());
		// Example: with a screen width of 1080 the midpoint is 540. A release at rawX 600 sets x
		// to 1080, and a release at 400 sets it to 0.
		if (rawX >= screenWidth / 2) {
			windowParams.x = screenWidth;
		} else {
			windowParams.x = 0;
		}
		OverlayManager.getWindowManager(LTModifierApplication.getAppContext()).updateViewLayout(this, windowParams);
	}
	
	/**
	 * 处理点击事件
	 */
	private void handleTap(){
		// A false result means no panel was switched to, so the panel is shown instead. In both
		// cases the ball is hidden afterwards.
		if (!OverlayManager.switchToPanel(LTModifierApplication.getAppContext())) {
			// 如果悬浮菜单不显示，则显示菜单里面的主页
			OverlayManager.showPanel(LTModifierApplication.getAppContext());
		}
		// 显示大悬浮窗时，将小悬浮窗隐藏
		OverlayManager.hideBall(LTModifierApplication.getAppContext());
	}
}
