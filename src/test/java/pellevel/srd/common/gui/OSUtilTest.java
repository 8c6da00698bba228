/*
 * Checks OSUtil's argument parsing and home lookup, and the turning of directory paths into URLs
 * ending in a slash. It also covers the screen size and full-screen helpers, the global font
 * setting, and SupportDrag. WORKING is the working directory as a file URL, which is the fallback
 * home.
 */
package pellevel.srd.common.gui;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.junit.Test;

public class OSUtilTest {
	static final String WORKING = "file:///" + System.getProperty("user.dir");

	@Test
	public void argumentsAndHome() {
		// Only key=value entries are kept, split at the first "=" with key and value trimmed. A
		// value starting with $$ is dropped, and home loses its trailing slash.
		Map args = OSUtil.parseArgs(new String[] { "home=http://h/app/", "a=b=c", "plain", "s=$$x", " k = v " });
		assertEquals("http://h/app", args.get("home"));
		assertEquals("b=c", args.get("a"));
		assertEquals("v", args.get("k"));
		assertFalse(args.containsKey("s"));
		assertFalse(args.containsKey("plain"));
		assertEquals("http://h/app", OSUtil.getHomePath(args));

		Map none = new HashMap();
		// With no home the working directory is used and is also written back into the map.
		assertEquals(WORKING, OSUtil.getHomePath(none));
		assertEquals(WORKING, none.get("home"));

		assertArrayEquals(new String[] { "http://h/app", "c.xml" },
				OSUtil.getHomePath(new String[] { "cfgfile=c.xml", "home=http://h/app/" }));
		// Keys are matched by case, so Home is not home, and a missing cfgfile gives null.
		assertArrayEquals(new String[] { WORKING, null }, OSUtil.getHomePath(new String[] { "Home=x" }));
	}

	@Test
	public void directoryPathsBecomeUrls() {
		assertEquals("http://h/d/", OSUtil.dirPathToURL(" http://h/d "));
		assertEquals("file:///C:/data/", OSUtil.dirPathToURL("C:\\data"));
		assertEquals("file:////tmp/data/", OSUtil.dirPathToURL("/tmp/data/"));
		assertEquals(WORKING + "/data/", OSUtil.dirPathToURL("data"));
	}

	@Test
	public void screenHelpers() throws Exception {
		JFrame frame = new JFrame();
		try {
			OSUtil.setSizeMaximizeScreen(frame);
			assertEquals(Toolkit.getDefaultToolkit().getScreenSize(), frame.getSize());
			assertEquals(new Point(0, 0), frame.getLocation());
			OSUtil.setFullScreen(frame);
			assertSame(frame, GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
					.getFullScreenWindow());
		} finally {
			// Full screen is released in finally, so a failure does not leave the screen taken.
			GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(null);
			frame.dispose();
		}

		Font font = new Font("Serif", Font.BOLD, 17);
		OSUtil.initGlobalFontSetting(font);
		int fonts = 0;
		for (Object key : UIManager.getDefaults().keySet()) {
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource) {
				assertEquals(font, value);
				fonts++;
			}
		}
		// Every FontUIResource found must equal the given font; more than ten shows it reached
		// many defaults.
		assertTrue(fonts > 10);
	}

	@Test
	public void dragMovesTheComponentByTheMousesTravel() {
		JPanel panel = new JPanel();
		panel.setBounds(100, 50, 40, 40);
		new SupportDrag(panel);
		long now = System.currentTimeMillis();
		// Pressed at (5,5) and dragged to (15,25): the panel moves by the difference 10,20, from
		// (100,50) to (110,70).
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, now, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, now, 0, 15, 25, 1, false, MouseEvent.BUTTON1));
		assertEquals(new Point(110, 70), panel.getLocation());
	}
}
