/*
 * Runs Example.main with a url argument against the repository's settings and checks the window it
 * opens. It checks the four column headers, the three rows with the first point's texts, and the
 * three Points menu items. It also checks that the page action switches on once a row is selected.
 */
package example;

import static org.junit.Assert.*;
import static pellevel.Support.*;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;

import org.junit.Test;

import pellevel.srd.swing.table.sort.SortTable;

public class ExampleTest {

	/** The README's start, from the repository root: config/common.xml, all points open. */
	@Test
	public void theExampleShowsThePointsOfTheRepositorysSettings() throws Exception {
		// The url argument is what lets the page action become enabled; selection alone would
		// leave it off.
		Example.main(new String[] { "url=http://127.0.0.1/point.html?name={0}" });
		JFrame frame = window(JFrame.class, f -> "Plant RTDB".equals(f.getTitle()));
		SortTable table = find(frame, SortTable.class, t -> true);
		assertEquals(List.of("Global name", "Description", "Current value", "Quality"),
				List.of(table.getColumnName(0), table.getColumnName(1), table.getColumnName(2), table.getColumnName(3)));
		assertEquals(3, table.getRowCount());
		assertEquals(List.of("UNIT1.AI001", "Drum pressure", "16.25", "Good"),
				List.of(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(0, 2), table.getValueAt(0, 3)));
		JMenu menu = frame.getJMenuBar().getMenu(0);
		assertEquals(List.of("Show the point's page", "Export oplist", "About"),
				List.of(menu.getItem(0).getText(), menu.getItem(1).getText(), menu.getItem(2).getText()));
		assertFalse(menu.getItem(0).isEnabled());
		// invokeAndWait returns after the selection listener has run on the event thread, so the
		// check right after sees the enabled action.
		onEdt(() -> table.setRowSelectionInterval(2, 2));
		assertTrue(menu.getItem(0).isEnabled());
		onEdt(frame::dispose);
	}
}
