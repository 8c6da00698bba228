/*
 * Table model that reorders its own rows by one column. sort stores the column and direction in
 * fields that compare and elementAt read, then passes itself with the full row range to
 * Sort.quickSort. elementAt gives the sort-column value of a row, lt defers to compare, and swap
 * exchanges two whole rows cell by cell. Until sort runs, these use the field defaults: column 0
 * and descending order.
 */
package pellevel.srd.swing.table.sort;

import java.util.Collections;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 对{@link javax.swing.table.DefaultTableModel}的排序管理。
 * 
 * 子类应该覆盖以下的方法：<br>
 * {@link #getColumnName} 取得列名称<br>
 */
public class SortTableModel extends DefaultTableModel implements SortInterface {
	private static final long serialVersionUID = 5096139518733871374L;
	/** 排序的列。 */
	private int sortColumn;
	/** 排序时的升序或降序。 */
	private boolean ascending;

	public SortTableModel() {
		super();
	}

	public SortTableModel(int rowCount, int columnCount) {
		super(rowCount, columnCount);
	}

	@SuppressWarnings("rawtypes")
	public SortTableModel(Vector data, int columnCount) {
		// DefaultTableModel has no (data, columnCount) constructor; unnamed columns are passed.
		super(data, new Vector(Collections.nCopies(columnCount, null)));
	}

	@SuppressWarnings("rawtypes")
	public SortTableModel(Vector data, Vector columnNames) {
		super(data, columnNames);
	}

	public SortTableModel(Object[][] data, int columnCount) {
		super(data, new Object[columnCount]);
	}

	public SortTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	/**
	 * 判断两个值大小。
	 * 
	 * @param v1
	 *            第一个值。
	 * @param v2
	 *            第二个值。
	 * @return 按当前排序方向，第一个值是否排在第二个值之前。
	 */
	public boolean compare(Object v1, Object v2) {
		// Strings are first tried as numbers, so "9" sorts before "10" when ascending, which plain
		// string order would reverse. If either value fails to parse as int and then as long, or
		// v2 is null, the exception is swallowed and the later branches decide.
		if (v1 instanceof String) {
			try {
				int i1 = Integer.parseInt(v1.toString());
				int i2 = Integer.parseInt(v2.toString());
				return ascending ? (i1 < i2) : (i1 > i2);
			} catch (Exception e) {
			}

			try {
				long l1 = Long.parseLong(v1.toString());
				long l2 = Long.parseLong(v2.toString());
				return ascending ? (l1 < l2) : (l1 > l2);
			} catch (Exception e) {
			}
		}

		// Nulls come first when ascending and last when descending. Two nulls give false, so
		// neither precedes.
		if (v1 == null || v2 == null) {
			if (v1 == null && v2 != null)
				return ascending;
			if (v1 != null && v2 == null)
				return ascending ? false : true;
			return false;
		}

		// The branch is chosen by v1's type alone, so v2 is expected to be the same kind. Equal
		// values give false in every branch.
		if (v1 instanceof Integer) {
			int i1 = ((Integer) v1).intValue();
			int i2 = ((Integer) v2).intValue();
			return ascending ? (i1 < i2) : (i1 > i2);
		} else if (v1 instanceof Boolean) {
			boolean b1 = ((Boolean) v1).booleanValue();
			boolean b2 = ((Boolean) v2).booleanValue();
			if (b1 && !b2)
				return ascending;
			if (!b1 && b2)
				return ascending ? false : true;
			return false;
		} else if (v1 instanceof Number) {
			long i1 = ((Number) v1).longValue();
			long i2 = ((Number) v2).longValue();
			return ascending ? (i1 < i2) : (i1 > i2);
		} else {
			String Name1 = v1.toString();
			String Name2 = v2.toString();

			if (Name1 == null || Name2 == null)
				return false;

			return ascending ? Name1.compareTo(Name2) < 0 : Name1.compareTo(Name2) > 0;
		}
	}

	final public Object elementAt(int index) {
		return getValueAt(index, sortColumn);
	}

	public boolean lt(Object a, Object b) {
		return compare(a, b);
	}

	public void sort(int col, boolean ascending) {
		this.sortColumn = col;
		this.ascending = ascending;
		// With no rows the range passed is 0 to -1.
		Sort.quickSort(this, 0, getRowCount() - 1);
	}

	public void swap(int i, int j) {
		// Each setValueAt on DefaultTableModel fires its own cell update event, so one swap fires
		// two per column.
		for (int k = 0; k < getColumnCount(); k++) {
			Object o = getValueAt(i, k);
			setValueAt(getValueAt(j, k), i, k);
			setValueAt(o, j, k);
		}
	}
	
	@Override
	public String getColumnName(int column) {
		return super.getColumnName(column);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Vector getDataVector() {
		return super.getDataVector();
	}
}
