/*
 * Tests a sortable JTable and its model: a header click sorts a column ascending, a second click
 * reverses it, and the selected row stays on the same record. Values compare by their own type's
 * order, and a null goes first in an ascending sort and last in a descending one. clickHeader
 * sends a synthetic click 5 pixels inside a column's header rectangle. column reads a column back
 * in view order, so the assertions see the rows as displayed.
 */
package pellevel.srd.swing.table.sort;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.Test;

public class SortTableTest {

	static void clickHeader(JTable table, int column) {
		int x = table.getTableHeader().getHeaderRect(column).x + 5;
		table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, x, 5, 1, false, MouseEvent.BUTTON1));
	}

	static List<Object> column(JTable table, int column) {
		List<Object> values = new ArrayList<Object>();
		for (int row = 0; row < table.getRowCount(); row++)
			values.add(table.getValueAt(row, column));
		return values;
	}

	@Test
	public void aHeaderClickSortsAndASecondReverses() {
		SortTable table = new SortTable();
		table.setModel(new SortTableModel(new Object[][] { { "b", "10" }, { "a", "9" }, { null, "3000000000" },
				{ "c", "100" } }, new String[] { "Name", "Value" }));
		assertEquals("Value", table.getColumnName(1));
		table.setRowSelectionInterval(1, 1);

		clickHeader(table, 1);
		// The strings sort as numbers: "9" comes before "10", though it would come after it as
		// text. "3000000000" is larger than the int maximum, so the comparison must handle values
		// wider than int.
		assertEquals(List.of("9", "10", "100", "3000000000"), column(table, 1));
		// Row 1 ("a", "9") was selected before the sort and is now the first row, so the selection
		// moved with its record rather than staying at index 1.
		assertEquals("a", table.getValueAt(table.getSelectedRow(), 0));

		clickHeader(table, 1);
		assertEquals(List.of("3000000000", "100", "10", "9"), column(table, 1));
		assertEquals("a", table.getValueAt(table.getSelectedRow(), 0));

		clickHeader(table, 0);
		// Null sorts before "a" in the ascending sort.
		assertEquals(java.util.Arrays.asList(null, "a", "b", "c"), column(table, 0));
		assertEquals(List.of("3000000000", "9", "10", "100"), column(table, 1));
		// With null first, the "a" record is now at view index 1, and the selection follows it
		// there.
		assertEquals(1, table.getSelectedRow());
	}

	@Test
	public void valuesOfOtherKindsCompareByTheirOwnOrder() {
		SortTableModel model = new SortTableModel(new Object[][] { { 3, true, 2.9 }, { 1, false, 7.5 }, { 2, true, 5.0 } },
				new Object[] { "Int", "Flag", "Number" });
		model.sort(0, true);
		assertEquals(List.of(1, 2, 3), List.of(model.getValueAt(0, 0), model.getValueAt(1, 0), model.getValueAt(2, 0)));
		model.sort(1, true);
		assertEquals(false, model.getValueAt(2, 1));
		model.sort(2, false);
		assertEquals(List.of(7.5, 5.0, 2.9), List.of(model.getValueAt(0, 2), model.getValueAt(1, 2), model.getValueAt(2, 2)));
		// nulls go last when descending
		model = new SortTableModel(new Object[][] { { null }, { "x" } }, new Object[] { "N" });
		model.sort(0, false);
		assertEquals("x", model.getValueAt(0, 0));
	}

	@Test
	public void aModelFromRowsAndAColumnCountKeepsTheRows() {
		SortTableModel model = new SortTableModel(new Object[][] { { "b", 2 }, { "a", 1 } }, 2);
		model.sort(0, true);
		assertEquals(List.of(2, 2, "a", 1), List.of(model.getRowCount(), model.getColumnCount(), model.getValueAt(0, 0), model.getValueAt(0, 1)));
		model = new SortTableModel(new Vector<Object>(List.of(new Vector<Object>(List.of("b", 2)), new Vector<Object>(List.of("a", 1)))), 2);
		model.sort(1, true);
		assertEquals(List.of(2, 2, "a", 1), List.of(model.getRowCount(), model.getColumnCount(), model.getValueAt(0, 0), model.getValueAt(0, 1)));
	}
}
