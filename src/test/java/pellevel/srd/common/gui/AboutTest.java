/*
 * Checks both About paths of ActionManager. One is the action that opens a dialog with name,
 * version and a build number read from a properties file. The other is the modal AboutDialog that
 * closes on OK. Each part first loads a home whose common.xml turns the About display on; with it
 * off, both factory methods return null.
 */
package pellevel.srd.common.gui;

import static org.junit.Assert.*;
import static pellevel.Support.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextPane;

import org.junit.Test;

import pellevel.swing.ActionAboutDialog;

public class AboutTest {

	@Test
	public void theAboutActionShowsNameVersionAndBuildNumber() throws Exception {
		load(home("<AboutDialogDisplay>true</AboutDialogDisplay>"));
		File buildFile = File.createTempFile("build", ".number");
		Files.writeString(buildFile.toPath(), "build.number=417\n");
		// The third argument is a URL to a properties file whose build.number is shown; Example
		// passes null here.
		ActionAboutDialog action = ActionManager.getActionForAboutDialog("Trend", 3, buildFile.toURI().toURL());
		assertEquals("About", action.getValue(Action.NAME));
		// Opened through invokeLater, so the test thread stays free to find and close the dialog.
		javax.swing.SwingUtilities.invokeLater(() -> action.actionPerformed(null));
		JDialog dialog = window(JDialog.class, d -> "About Trend".equals(d.getTitle()));
		String text = find(dialog, JTextPane.class, p -> true).getText();
		// (?s) lets .* cross the line breaks of the text pane.
		assertTrue(text, text.matches("(?s).*Name.*Trend.*Version:\\s*3\\s.*Build.*417.*"));
		onEdt(dialog::dispose);

		load(home("<AboutDialogDisplay>false</AboutDialogDisplay>"));
		assertNull(ActionManager.getActionForAboutDialog("Trend", 3, null));
		assertNull(ActionManager.getActionForAboutDialog(new JFrame(), "Trend", "3.1"));
		// Turns the setting back on, so later tests do not start with the About display off.
		load(home("<AboutDialogDisplay>true</AboutDialogDisplay>"));
	}

	@Test
	public void theAboutDialogShowsTheGivenVersionAndOkClosesIt() throws Exception {
		load(home("<AboutDialogDisplay>true</AboutDialogDisplay>"));
		JFrame parent = new JFrame();
		AboutDialog dialog = ActionManager.getActionForAboutDialog(parent, "Replay", "5.2.1");
		assertTrue(dialog.isModal());
		assertEquals("About: Replay", dialog.getTitle());
		assertNotNull(find(dialog, JLabel.class, l -> "5.2.1".equals(l.getText())));
		// setVisible on a modal dialog blocks until it closes, so it runs on the event thread
		// while the test waits for isShowing.
		javax.swing.SwingUtilities.invokeLater(() -> dialog.setVisible(true));
		waitUntil(dialog::isShowing);
		onEdt(() -> find(dialog, JButton.class, b -> "OK".equals(b.getText())).doClick());
		// isDisplayable turns false only after dispose, so this proves that OK disposes the dialog
		// and does not just hide it.
		waitUntil(() -> !dialog.isDisplayable());
		parent.dispose();

		// AboutDialog.main shows its own dialog and does not return before it closes, so it runs
		// on a separate thread that is joined after OK is clicked.
		Thread main = new Thread(() -> AboutDialog.main(new String[0]));
		main.start();
		AboutDialog shown = window(AboutDialog.class, d -> "About: Test for About".equals(d.getTitle()));
		assertNotNull(find(shown, JLabel.class, l -> "2.0".equals(l.getText())));
		onEdt(() -> find(shown, JButton.class, b -> "OK".equals(b.getText())).doClick());
		main.join(5000);
		assertFalse(main.isAlive());
	}
}
