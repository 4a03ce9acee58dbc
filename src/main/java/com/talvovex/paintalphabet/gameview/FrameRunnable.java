/*
 * Run by GameView's handler; each run calls startAnimation, which queues the next frame.
 */
package com.talvovex.paintalphabet.gameview;

class FrameRunnable implements Runnable {
    FrameRunnable(GameView view) {
		this.view = view;
	}

	final GameView view;

	@Override
	public void run() {
        view.startAnimation();
    }
}
