/*
 * Checks that a point page address is built and handed to an external program. The tests run with
 * stub programs on PATH that append the address they receive to the file named by EXPLORER_LOG.
 * Each test deletes the log, triggers the launch, waits for the log to appear and then compares
 * its last line.
 */
package pellevel.swing;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import pellevel.Support;

/** Runs with stubs/ on PATH, where the explorer and browser stand-ins log to EXPLORER_LOG. */
public class ActionShowUrlInExplorerTest {
	/**
	 * new File(null) throws a NullPointerException, so this class fails to load when EXPLORER_LOG
	 * is not set.
	 */
	static final File LOG = new File(System.getenv("EXPLORER_LOG"));

	static String lastLine() throws Exception {
		List<String> lines = Files.readAllLines(LOG.toPath());
		return lines.get(lines.size() - 1);
	}

	@Test
	public void explorerIsRunWithThePointsPage() throws Exception {
		LOG.delete();
		ActionShowUrlInExplorer action = new ActionShowUrlInExplorer();
		action.setUrl("http://127.0.0.1/point.html?name={0}");
		action.setDBPointName("UNIT1.AI001");
		action.actionPerformed(null);
		Support.waitUntil(LOG::exists);
		// The {0} in the URL pattern is replaced by the point name, giving "...?name=UNIT1.AI001".
		assertEquals("http://127.0.0.1/point.html?name=UNIT1.AI001", lastLine());
	}

	@Test
	public void theBrowserOnPathGetsTheAddress() throws Exception {
		LOG.delete();
		ActionShowUrlInExplorer.openURL("http://127.0.0.1/trend?point=UNIT2.CALC01");
		Support.waitUntil(LOG::exists);
		assertEquals("http://127.0.0.1/trend?point=UNIT2.CALC01", lastLine());
	}
}
