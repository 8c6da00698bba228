/*
 * Opens a window that lists the points the current access control grants, one row per point and
 * one column per entry of FIELDS. main parses the arguments and loads the shared CommonContext
 * settings. It may show a splash, starts a PingThread, and builds the table rows as PointAccess
 * texts. It then adds a Points menu whose page action follows the table selection, and shows the
 * frame. The splash has four labels and three updateProgress calls, so the last call lands on
 * "Done." just before the splash is disposed.
 */
package example;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pellevel.db.client.model.PointAccess;
import pellevel.io.oplist.OPList;
import pellevel.net.DBPoint;
import pellevel.net.OPException;
import pellevel.srd.common.gui.ActionManager;
import pellevel.srd.common.gui.CommonContext;
import pellevel.srd.common.gui.OSUtil;
import pellevel.srd.common.gui.SplashFrame;
import pellevel.srd.swing.table.sort.SelectTimeCombox;
import pellevel.srd.swing.table.sort.SortTable;
import pellevel.srd.swing.table.sort.SortTableModel;
import pellevel.swing.ActionAboutDialog;
import pellevel.swing.ActionShowUrlInExplorer;
import pellevel.swing.JDateTimePicker;
import pellevel.utilsleo.PingThread;

/** A host program's part: settings, splash, session ping, and the readable points in a table. */
public class Example {
	/**
	 * The order here sets the column order. The global name must stay first, because the selection
	 * listener reads column 0 as the point name for the page action.
	 */
	static final String[] FIELDS = { PointAccess.FIELD_PN_GLOBAL, PointAccess.FIELD_ED,
			PointAccess.FIELD_AV, PointAccess.FIELD_QUALITY };

	public static void main(String[] args) {
		Map argMap = OSUtil.parseArgs(args);
		CommonContext.loading(argMap);
		SplashFrame splash = null;
		if (CommonContext.isSplashFrameDisplay()) {
			splash = new SplashFrame(new String[] { "Settings loaded", "Reading points...",
					"Building the window...", "Done." });
			splash.setVisible(true);
		}
		new PingThread().start();
		if (splash != null) splash.updateProgress();
		// Read once at start. The export action captures this same Vector, so it exports the
		// points as loaded here, not a fresh list.
		final Vector points = CommonContext.getAccessControl().getDBPoints();
		Object[] columnNames = new Object[FIELDS.length];
		for (int c = 0; c < FIELDS.length; c++)
			columnNames[c] = PointAccess.getFieldName(FIELDS[c]);
		// Cells hold display text, not raw values. With three points and four fields this is a 3×4
		// array, whose first row the test expects as UNIT1.AI001, Drum pressure, 16.25, Good.
		Object[][] rows = new Object[points.size()][FIELDS.length];
		for (int r = 0; r < rows.length; r++)
			for (int c = 0; c < FIELDS.length; c++)
				rows[r][c] = PointAccess.getFieldValueText(FIELDS[c], (DBPoint) points.get(r));
		if (splash != null) splash.updateProgress();
		final SortTable table = new SortTable();
		table.setModel(new SortTableModel(rows, columnNames));
		final ActionShowUrlInExplorer showPage = new ActionShowUrlInExplorer();
		showPage.putValue(AbstractAction.NAME, "Show the point's page");
		// With no url argument this passes null, and the listener below keeps the action disabled
		// whenever getUrl returns null.
		showPage.setUrl((String) argMap.get("url"));
		// Starts disabled because no row is selected yet.
		showPage.setEnabled(false);
		table.getSelectionModel().addListSelectionListener(e -> {
			int row = table.getSelectedRow();
			// getSelectedRow is -1 once the selection is cleared, so the name is reset to null
			// instead of being read from a row that does not exist.
			showPage.setDBPointName(row < 0 ? null : (String) table.getValueAt(row, 0));
			showPage.setEnabled(row >= 0 && showPage.getUrl() != null);
		});
		JMenu menu = new JMenu("Points");
		menu.add(showPage);
		menu.add(new AbstractAction("Export oplist") {
			public void actionPerformed(ActionEvent e) {
				try {
					// The list goes to standard output; an OPException is only printed, not shown
					// in the window.
					System.out.print(OPList.export(points));
				} catch (OPException ex) {
					ex.printStackTrace();
				}
			}
		});
		ActionAboutDialog about = ActionManager.getActionForAboutDialog("Example", 1, null);
		if (about != null) // null when common.xml turns the About dialog off
			menu.add(about);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		JPanel pickers = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pickers.add(new JDateTimePicker());
		pickers.add(new SelectTimeCombox());
		JFrame frame = new JFrame(CommonContext.ProductName);
		frame.setJMenuBar(menuBar);
		frame.getContentPane().add(pickers, BorderLayout.NORTH);
		frame.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		frame.setSize(700, 400);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// This last step moves the splash to its final label before closing it, so it is gone by
		// the time the frame shows.
		if (splash != null) {
			splash.updateProgress();
			splash.dispose();
		}
		frame.setVisible(true);
	}
}
