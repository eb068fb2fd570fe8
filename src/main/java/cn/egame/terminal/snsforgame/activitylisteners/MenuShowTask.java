package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * Shows whatever SnsHandler menu is current when it runs, if any. SnsHandler.showMenu posts it
 * with a delay.
 */
class MenuShowTask implements Runnable {
	@Override
	public void run() {
		if(SnsHandler.menu != null) {
			SnsHandler.menu.show();
		}
	}
}
