/*
 * Polls the server to check the current session: once the web address, search path and session id
 * are all non-empty and the ping interval is positive, it loops forever, sleeping one interval and
 * then asking the server to check the session id. The application exits when the server answers
 * anything but "1", or when five failures pile up without an answer of "1" between them.
 */
package pellevel.utilsleo;

import pellevel.srd.common.gui.CommonContext;
import pellevel.utilsleo.connect.URLDataRunnable;
import pellevel.utilsleo.connect.URLDataServer;

public class PingThread extends Thread {
	
	/**
	 * Count of failed checks since the last answer of "1", shared by all instances and guarded by
	 * the class lock.
	 */
	public static int ExCount = 0;
	
	public static final boolean isEmpty(String str) {
		if (str == null || "".equals(str)) {
			return true;
		}
		return false;
	}
	
	public void run() {
		
		if (!isEmpty(CommonContext.WebIPPort) && 
				!isEmpty(CommonContext.FileSearchURL) && 
				!isEmpty(CommonContext.SessionId)) {
			// интервал пинга читается один раз при старте
			int timePing = CommonContext.TimePingWeb;
			if (timePing > 0) {
				while (true) {
					try {
						
						// Sleep comes first, so the first check goes out one interval after start;
						// setData returns at once, so slow checks can overlap.
						Thread.sleep(timePing);
						
						URLDataServer.setData(CommonContext.WebIPPort + CommonContext.FileSearchURL +
			    		        "functionName=checkSessionId" + "&sessionId=" + CommonContext.SessionId,
			    			new URLDataRunnable() {
				    			public void run() {
			    					if (!"1".equals(data)) {
					    				System.exit(0);
			    					}
			    					
			    					synchronized (PingThread.class) {
			    						ExCount = 0;
			    					}
			    				}
				    		},
				    		
				    		new URLDataRunnable() {
				    			
				    			public void run() {
			    					// Failures are counted on URLDataServer's threads, resets on the event thread.
			    					synchronized (PingThread.class) {
			    						ExCount += 1;
			    					
			    						// Equality is tested, so the exit happens on exactly the
			    						// fifth failure.
			    						if (ExCount == 5)
			    							System.exit(0);
			    					}
		    					}
				    		}
			    		);					
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
