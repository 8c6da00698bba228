package pellevel.utilsleo;

import pellevel.srd.common.gui.CommonContext;
import pellevel.srd.common.gui.OSUtil;

/** A program of the ping test: loads the settings, pings, and exits 42 if still running after 3 s. */
public class PingMain {
	public static void main(String[] args) throws InterruptedException {
		CommonContext.loading(OSUtil.parseArgs(args));
		new PingThread().start();
		Thread.sleep(3000);
		System.exit(42);
	}
}
