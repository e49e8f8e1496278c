package com.minevik.service.engine;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import com.minevik.LTModifierApplication;
import com.minevik.overlay.FloatMenuStub;
import com.minevik.overlay.FloatWindowView;
import com.minevik.overlay.MainMenuView;

/**
 * Static holder of two overlay windows: the floating ball and the full-screen menu panel. Each is
 * added once and removed on hide.
 */
public class OverlayManager {
	
	
	private static WindowManager windowManager ;
	
	
	//====ball
	private static FloatWindowView ballView ;
	
	private static WindowManager.LayoutParams ballParams ;
	
	public static void showBall(Context context) {
		// Repeated calls while the ball exists do nothing.
		if(ballView == null) {
			ballView = new FloatWindowView(context);
			// ballParams outlives hideBall, so a re-shown ball reuses the params object given to
			// the earlier view.
			if(ballParams == null) {
				ballParams = new WindowManager.LayoutParams();
				// TYPE_PHONE draws above other apps. NOT_FOCUSABLE with NOT_TOUCH_MODAL sends keys
				// and touches outside the ball to the app below.
				ballParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				ballParams.format = PixelFormat.RGBA_8888;
				ballParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				ballParams.gravity = Gravity.LEFT | Gravity.TOP;
				ballParams.width = ballView.width ;
				ballParams.height = ballView.height ;
				
				// Starts at the right edge, half-way down. For example, a 1080 x 1920 screen gives
				// (1080, 960).
				ballParams.x = LTModifierApplication.getScreenWidth(context) ;
				ballParams.y = LTModifierApplication.getScreenHeight(context)/2;
			}
			// The view gets its params before it is added.
			ballView.setParams(ballParams);
			
			getWindowManager(context).addView(ballView, ballParams);
		}
	}
	
	public static void hideBall(Context context) {
		if(ballView != null) {
			getWindowManager(context).removeView(ballView);
			ballView = null ;
		}
	}
	
	
	//====panel 
	private static MainMenuView panelView ;
	
	private static WindowManager.LayoutParams panelParams ;
	
	
	public static void showPanel(Context context) {
		if(panelView == null) {
			panelView = new MainMenuView(context);
				if(panelParams == null) {
				panelParams = new WindowManager.LayoutParams();
				// Centres the slot. For example, width 1080 with slotX 600 gives x = 240.
				panelParams.x = LTModifierApplication.getScreenWidth(context)/2 - FloatMenuStub.slotX / 2 ;
				panelParams.y = LTModifierApplication.getScreenHeight(context)/2 - FloatMenuStub.slotY / 2 ;
				panelParams.type = WindowManager.LayoutParams.TYPE_PHONE ;
				panelParams.format = PixelFormat.RGBA_8888 ;
				panelParams.gravity = Gravity.CENTER ;
				panelParams.width = LayoutParams.MATCH_PARENT;
				panelParams.height = LayoutParams.MATCH_PARENT;
			}
			getWindowManager(context).addView(panelView, panelParams);
		}
	}
	
	/**
	 * Same defaults as showPanel. Whichever runs first creates the shared params object.
	 */
	public static WindowManager.LayoutParams getPanelParams(Context context) {
		if(panelParams == null) {
			panelParams = new WindowManager.LayoutParams();
			panelParams.x = LTModifierApplication.getScreenWidth(context)/2 - FloatMenuStub.slotX / 2 ;
			panelParams.y = LTModifierApplication.getScreenHeight(context)/2 - FloatMenuStub.slotY / 2 ;
			panelParams.type = WindowManager.LayoutParams.TYPE_PHONE ;
			panelParams.format = PixelFormat.RGBA_8888 ;
			panelParams.gravity = Gravity.CENTER ;
			panelParams.width = LayoutParams.MATCH_PARENT;
			panelParams.height = LayoutParams.MATCH_PARENT;
		}
		return panelParams ;
	}
	
	public static void hidePanel(Context context) {
		if(panelView != null) {
			getWindowManager(context).removeView(panelView);
			panelView = null ;
		}
	}
	
	
	/**
	 * Only toggles visibility. Returns false when no panel is attached.
	 */
	public static boolean switchToPanel(Context context) {
		boolean ret = false ;
		if(panelView != null) {
			panelView.setVisibility(View.VISIBLE);
			if(ballView != null) {
				ballView.setVisibility(View.GONE);
			}
			ret = true ;
		}
		return ret ;
	}
	
	/**
	 * Hides without removing, so isShowing then ignores the panel.
	 */
	public static void hidePanelContent(Context context) {
		if(panelView != null) {
			panelView.setVisibility(View.GONE);
		}
	}
	
	public static WindowManager getWindowManager(Context context) {
		// Cached from the first context passed in.
		if(windowManager == null) {
			windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager ;
	}
	
	/**
	 * Counts only views that are attached and VISIBLE. A GONE ball or panel counts as not showing.
	 */
	public static boolean isShowing() {
		return (ballView != null && ballView.getVisibility() == View.VISIBLE) || (panelView != null && panelView.getVisibility() == View.VISIBLE);
	}
}
