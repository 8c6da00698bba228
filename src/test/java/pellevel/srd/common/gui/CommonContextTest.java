/*
 * Checks how CommonContext.loading fills its static settings from a home's common.xml, and how the
 * access control it returns filters nodes and points. Without an access server every action and
 * point is open. With a home on the stub web server, the job number decides the actions and
 * points. Settings are static and a load changes only what the file names, so the tests set or
 * clear fields first where an earlier test could leave a value.
 */
package pellevel.srd.common.gui;

import static org.junit.Assert.*;
import static pellevel.Support.home;
import static pellevel.Support.load;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import pellevel.db.client.security.AccessControl;
import pellevel.net.DBNode;
import pellevel.net.DBPoint;
import webstub.WebServer;

public class CommonContextTest {

	static List<String> names(Vector points) {
		return (List<String>) points.stream().map(p -> ((DBPoint) p).getGlobalName()).collect(Collectors.toList());
	}

	@Test
	public void eachSettingIsReadFromCommonXml() throws Exception {
		// Cleared so the size check counts only the units of this file.
		CommonContext.unitList.clear();
		// Set beforehand, so the check below shows that Low set to Default leaves the colour as it
		// was.
		CommonContext.AlarmLowColor = Color.cyan;
		// Values are trimmed and compared without case (" TRUE "), and "no" gives false.
		load(home("<AboutDialogDisplay> TRUE </AboutDialogDisplay><SplashFrameDisplay>no</SplashFrameDisplay>"
				+ "<TrendRealtimeInterval>7</TrendRealtimeInterval><UseGlobalName>false</UseGlobalName>"
				+ "<NumberFormat>3</NumberFormat><ProductName>Plant</ProductName><MenuHelp>false</MenuHelp>"
				+ "<DiagramPath>d</DiagramPath><ImagePath>i</ImagePath><XImagePath>x</XImagePath><GLibPath>g</GLibPath>"
				+ "<UnitMenu title='Units'><U1 title='Unit 1' page=' p1.xml '/><U2/></UnitMenu>"
				+ "<Alarm enable='true'><High>#FF8000</High><Bad>010</Bad><Low>Default</Low></Alarm>"));
		assertTrue(CommonContext.isAboutDialogDisplay());
		assertFalse(CommonContext.isSplashFrameDisplay());
		assertEquals(7, CommonContext.getTrendRealtimeInterval());
		assertFalse(CommonContext.isUseGlobalName());
		assertEquals(3, CommonContext.NumberFormat);
		assertEquals("Plant", CommonContext.ProductName);
		assertFalse(CommonContext.MenuHelp);
		assertEquals(Arrays.asList("d", "i", "x", "g"), Arrays.asList(CommonContext.diagramPath,
				CommonContext.imagePath, CommonContext.xImagePath, CommonContext.glibPath));
		assertEquals("Units", CommonContext.MENU_UNIT_TITLE);
		assertEquals(2, CommonContext.unitList.size());
		CommonUnitMenu u1 = (CommonUnitMenu) CommonContext.unitList.get(0);
		CommonUnitMenu u2 = (CommonUnitMenu) CommonContext.unitList.get(1);
		assertEquals(Arrays.asList("U1", "Unit 1", "p1.xml"), Arrays.asList(u1.name, u1.title, u1.page));
		// An element without attributes takes its tag as title and has no page; page values are
		// trimmed, as U1 shows.
		assertEquals(Arrays.asList("U2", "U2", null), Arrays.asList(u2.name, u2.title, u2.page));
		assertTrue(CommonContext.useAlarm);
		// Colours get alpha 250. #FF8000 gives 255,128,0, and 010 is read with its leading 0 as
		// octal, so blue is 8.
		assertEquals(new Color(255, 128, 0, 250), CommonContext.AlarmHighColor);
		assertEquals(new Color(0, 0, 8, 250), CommonContext.AlarmBadColor);
		assertEquals(Color.cyan, CommonContext.AlarmLowColor);
		// Without a WebIPPort element it stays null.
		assertNull(CommonContext.WebIPPort);
	}

	@Test
	public void aBadValueKeepsOrSkipsSettings() throws Exception {
		// Sets a known interval and name for the next loads to compare against.
		load(home("<TrendRealtimeInterval>9</TrendRealtimeInterval><ProductName>Before</ProductName>"));
		// a bad interval keeps the previous one, and the settings after it are read
		load(home("<TrendRealtimeInterval>soon</TrendRealtimeInterval><ProductName>After</ProductName>"));
		assertEquals(9, CommonContext.getTrendRealtimeInterval());
		assertEquals("After", CommonContext.ProductName);
		// a bad number format ends the loading: the settings after it keep their values
		load(home("<NumberFormat>two</NumberFormat><ProductName>Skipped</ProductName>"));
		assertEquals("After", CommonContext.ProductName);
		// no common.xml: nothing changes
		load(new File("no-such-home"));
		// A home without config/common.xml loads without error and leaves every setting as it was.
		assertEquals("After", CommonContext.ProductName);
	}

	@Test
	public void withoutAccessControlEverythingIsOpen() throws Exception {
		// With UseGlobalName on, names carry the unit prefix. A lookup accepts a short name in any
		// case (calc01) but not a wrong unit prefix (UNIT2.AI001).
		load(home("<UseGlobalName>true</UseGlobalName>"));
		AccessControl access = CommonContext.getAccessControl();
		assertTrue(access.isValidAction("anything"));
		assertEquals(Arrays.asList("UNIT1", "UNIT2"), ((List<DBNode>) access.getDBNodes()).stream()
				.map(DBNode::getGlobalName).collect(Collectors.toList()));
		assertEquals(Arrays.asList("UNIT1.AI001", "UNIT1.DI001", "UNIT2.CALC01"), names(access.getDBPoints()));
		assertEquals("UNIT2.CALC01", access.getDBPoint("calc01").getGlobalName());
		assertEquals("UNIT1.DI001", access.getDBPoint("UNIT1.DI001").getGlobalName());
		assertNull(access.getDBPoint("UNIT2.AI001"));
		assertNull(access.getDBPoint("NONE"));
		// Names that cannot be resolved, such as UNIT9.X, are dropped, and the rest keep the order
		// of the request, not that of the point list.
		assertEquals(Arrays.asList("UNIT2.CALC01", "UNIT1.AI001"),
				names(access.getDBPoints(new Vector(Arrays.asList("UNIT2.CALC01", "UNIT9.X", "UNIT1.AI001")))));
		assertEquals(Arrays.asList("UNIT1.AI001", "UNIT1.DI001", "UNIT2.CALC01"),
				Arrays.asList(access.getDBPointNames()));

		// With UseGlobalName off, the point names lose their unit prefix.
		load(home("<UseGlobalName>false</UseGlobalName>"));
		assertEquals(Arrays.asList("AI001", "DI001", "CALC01"),
				Arrays.asList(CommonContext.getAccessControl().getDBPointNames()));
	}

	@Test
	public void accessFromTheWebServer() throws Exception {
		// Port 0 picks a free port; the stub serves files from stubs/web and accepts session S1.
		HttpServer server = WebServer.start(0, new File("stubs/web"), Arrays.asList("S1"));
		try {
			String home = "home=http://127.0.0.1:" + server.getAddress().getPort();
			// A home given as an http URL makes the access control come from that server, for job
			// 1001 in session S1.
			CommonContext.loading(OSUtil.parseArgs(new String[] { home, "jobNo=1001", "sessionId=S1" }));
			AccessControl access = CommonContext.getAccessControl();
			assertTrue(access.isValidAction("TREND"));
			assertTrue(access.isValidAction(AccessControl.FUNCTION_DATA_VIEW));
			// Job 1001 may view data and trends but not GVIEW, and sees only UNIT1's points; a
			// UNIT2 point is found neither by global nor by short name.
			assertFalse(access.isValidAction(AccessControl.FUNCTION_GVIEW));
			assertEquals(1, access.getDBNodes().size());
			assertEquals(Arrays.asList("UNIT1.AI001", "UNIT1.DI001"), names(access.getDBPoints()));
			assertNotNull(access.getDBPoint("UNIT1.AI001"));
			assertNotNull(access.getDBPoint("DI001"));
			assertNull(access.getDBPoint("UNIT2.CALC01"));
			assertNull(access.getDBPoint("CALC01"));
			assertEquals(Arrays.asList("UNIT1.AI001"),
					names(access.getDBPoints(new Vector(Arrays.asList("UNIT2.CALC01", "UNIT1.AI001")))));

			// a job number the server has no permissions for: nothing is granted
			CommonContext.loading(OSUtil.parseArgs(new String[] { home, "jobNo=9999", "sessionId=S1" }));
			assertFalse(CommonContext.getAccessControl().isValidAction("trend"));
			assertTrue(CommonContext.getAccessControl().getDBPoints().isEmpty());
		} finally {
			// Stopped in finally, so a failed assertion does not leave the server running.
			server.stop(0);
		}
	}
}
