package com.minevik.service;

import com.minevik.service.engine.OverlayManager;

import java.util.TimerTask;

/**
 * Timer tick that re-shows the floating ball whenever neither the ball nor the panel is visible.
 */
class MonitorTask extends TimerTask {
	
    final LTMainService service ;

	MonitorTask(LTMainService service) {
        this.service = service ;
	}

	@Override
	public void run() {
		if(!OverlayManager.isShowing()) {
			// Window work is posted through the service handler instead of running on the timer
			// thread.
			service.handler.post(new ShowOverlayRunnable(this));
		}
	}
	
}
