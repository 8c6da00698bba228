/*
 * Checks SplashFrame's progress bar and step label, and that a new splash path rebuilds the window
 * while keeping the current step. It also checks where the image comes from, and that
 * SplashFrame.main runs through its steps. The label is found as the JLabel without an icon, the
 * image as the one with an icon.
 */
package pellevel.srd.common.gui;

import static org.junit.Assert.*;
import static pellevel.Support.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.Test;

public class SplashFrameTest {

	static JLabel label(SplashFrame splash) {
		return find(splash, JLabel.class, l -> l.getIcon() == null);
	}

	static Icon image(SplashFrame splash) {
		return find(splash, JLabel.class, l -> l.getIcon() != null).getIcon();
	}

	@Test
	public void theBarAndLabelFollowTheSteps() throws Exception {
		// An empty argument map gives no home, so the image comes from the class path.
		CommonContext.argMap = new HashMap();
		SplashFrame splash = new SplashFrame(new String[] { "config", "connect", "done" });
		JProgressBar bar = find(splash, JProgressBar.class, b -> true);
		// The maximum is one less than the step count: three labels give 0 to 2.
		assertEquals(2, bar.getMaximum());
		assertEquals("config", label(splash).getText());
		splash.updateProgress();
		assertEquals(1, bar.getValue());
		assertEquals("connect", label(splash).getText());
		// a new splash path rebuilds the window and keeps the steps
		splash.setSplashPath("/config/splash.png");
		bar = find(splash, JProgressBar.class, b -> true);
		// The rebuild replaces the content instead of adding to it, so one component is left, and
		// the bar keeps maximum 2 and value 1.
		assertEquals(List.of(1, 2, 1), List.of(splash.getContentPane().getComponentCount(), bar.getMaximum(), bar.getValue()));
		assertEquals("connect", label(splash).getText());
		splash.updateProgressLabel("almost");
		// updateProgressLabel advances the bar and also replaces the label with its argument.
		assertEquals(2, bar.getValue());
		assertEquals("almost", label(splash).getText());
		// without a home the image comes from the class path
		assertEquals(400, image(splash).getIconWidth());
		splash.dispose();

		splash = new SplashFrame(10, "first");
		bar = find(splash, JProgressBar.class, b -> true);
		// The int constructor takes a step count, so 10 gives maximum 9. setProgress and
		// setProgressLabel set the value and text directly.
		assertEquals(9, bar.getMaximum());
		splash.setProgress(4);
		splash.setProgressLabel("fifth");
		assertEquals(4, bar.getValue());
		assertEquals("fifth", label(splash).getText());
		splash.dispose();

		try {
			// One step would give a maximum of 0, which the constructor refuses.
			new SplashFrame(new String[] { "only" });
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void theImageComesFromHomeConfig() throws Exception {
		File home = home("");
		// A 30-pixel-wide image under home/config is used in place of the class path image, which
		// is 400 wide.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", new File(home, "config/splash.png"));
		load(home);
		SplashFrame splash = new SplashFrame();
		assertEquals(30, image(splash).getIconWidth());
		splash.dispose();
	}

	@Test
	public void mainStepsThroughTheLoading() throws Exception {
		CommonContext.argMap = new HashMap();
		// main declares InterruptedException, so its thread catches it, and it runs apart from the
		// test so the window can be watched.
		Thread main = new Thread(() -> {
			try {
				SplashFrame.main(new String[0]);
			} catch (InterruptedException e) {
			}
		});
		main.start();
		SplashFrame shown = window(SplashFrame.class, s -> true);
		// The last label "done." appears before main disposes the frame, which the join then
		// confirms.
		waitUntil(() -> "done.".equals(label(shown).getText()));
		main.join(5000);
		assertFalse(shown.isDisplayable());
	}
}
