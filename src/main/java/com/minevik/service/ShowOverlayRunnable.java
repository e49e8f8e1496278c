package com.minevik.service;

import com.minevik.LTModifierApplication;
import com.minevik.service.engine.OverlayManager;

class ShowOverlayRunnable implements Runnable {
	
	final MonitorTask task ;

	ShowOverlayRunnable(MonitorTask task) {
		this.task = task ;
	}

	@Override
	public void run() {
		// showBall does nothing while the ball exists, so repeated posts add at most one view.
		OverlayManager.showBall(LTModifierApplication.getContext());
	}
}
