/*
 * Opens web pages outside the application. The action builds an explorer command from its URL
 * pattern filled with the point name. The static openURL first tries the Java Desktop browse call
 * and, on any failure, falls back to an operating-system command chosen by os.name.
 */
package pellevel.swing;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import pellevel.db.client.ui.AbstractActionDBPoint;

/**
 * 在浏览器中显示一个页面。
 */
public class ActionShowUrlInExplorer extends AbstractActionDBPoint {
	private static final long serialVersionUID = 73808071173068518L;
	Logger log = Logger.getLogger(getClass().getName());
	/** 在此URL文件 。 */
	private String url;

	public void actionPerformed(ActionEvent arg0) {
		try {
			String cmd = "explorer \"" + getUrl() + "\"";
			cmd = MessageFormat.format(cmd, getDBPointName());
			log.info(cmd);
			// Only IOException is caught; the IllegalArgumentException from a malformed pattern
			// propagates.
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			log.warning("弹出页面'" + getUrl() + "'时发生异常。" + e.getMessage());
		}
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	static final String[] browsers = { 
			"google-chrome", "firefox", "opera", "epiphany", "konqueror", "conkeror", "midori", "kazehakase", "mozilla" };
	static final String errMsg = "Error attempting to launch web browser";

	public static void openURL(String url) {
		try {
			// Desktop is reached by reflection, so any failure, including a platform without
			// browse support, lands in the fallback below.
			Class<?> d = Class.forName("java.awt.Desktop");
			Method getDesktopMethod = d.getDeclaredMethod("getDesktop");
			Method browseMethod = d.getDeclaredMethod("browse", new Class[] { java.net.URI.class });
			Object desktop = getDesktopMethod.invoke(null);
			browseMethod.invoke(desktop, new Object[] { new java.net.URI(url) });
		} catch (Exception e) {
			String osName = System.getProperty("os.name");
			try {
				if (osName.startsWith("Mac OS")) {
					Class<?> fileMgr = Class.forName("com.apple.eio.FileManager");

					Method openURL = fileMgr.getDeclaredMethod("openURL", new Class[] { String.class });
					openURL.invoke(null, new Object[] { url });
				}
				else if (osName.startsWith("Windows"))
					Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url);
				else { // assume Unix or Linux
					boolean found = false;
					// Browsers are tried in list order, and a which command that prints at least
					// one byte counts as found. The first browser found is launched, and the flag
					// skips the rest.
					for (String browser : browsers) {
						if (!found) {
							found = Runtime.getRuntime().exec(new String[] { "which", browser })
									.getInputStream().read() != -1;
							if (found)
								Runtime.getRuntime().exec(new String[] { browser, url });
						}
					}
					if (!found)
						throw new Exception("unsupport browser or operation system.");
				}
			} catch (Exception e1) {
				// Every fallback failure, including no browser found, ends in an error dialog
				// rather than an exception.
				JOptionPane.showMessageDialog(null, errMsg + "\n" + e1.toString());
			}
		}

	}

}
