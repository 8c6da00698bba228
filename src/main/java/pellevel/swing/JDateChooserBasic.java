package pellevel.swing;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * 日期选择框中月份下拉列表。<br>
 * The list is shown through a PopupFactory Popup instead of JPopupMenu.setVisible, which would take
 * the menu selection from the popup menu that holds the chooser and so close it.
 */
public class JDateChooserBasic extends BasicComboPopup {
	private static final long serialVersionUID = -4319236733591232101L;
	private Popup popup;

	public JDateChooserBasic(JComboBox combo) {
		super(combo);
	}

	public void show() {
		if (popup != null)
			return;
		// A press in the list or its scroll bar must not cancel the popup menu of the chooser. The
		// combo box UI sets this property only after it has created this popup.
		Object doNotCancel = comboBox.getClientProperty("doNotCancelPopup");
		list.putClientProperty("doNotCancelPopup", doNotCancel);
		scroller.getVerticalScrollBar().putClientProperty("doNotCancelPopup", doNotCancel);
		list.setSelectedIndex(comboBox.getSelectedIndex());
		list.ensureIndexIsVisible(comboBox.getSelectedIndex());
		Rectangle bounds = computePopupBounds(0, comboBox.getHeight(), comboBox.getWidth(),
				getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
		scroller.setPreferredSize(bounds.getSize());
		Point location = bounds.getLocation();
		SwingUtilities.convertPointToScreen(location, comboBox);
		comboBox.firePopupMenuWillBecomeVisible();
		popup = PopupFactory.getSharedInstance().getPopup(comboBox, scroller, location.x, location.y);
		popup.show();
	}

	public void hide() {
		if (popup == null)
			return;
		popup.hide();
		popup = null;
		comboBox.firePopupMenuWillBecomeInvisible();
		comboBox.repaint();
	}

	public boolean isVisible() {
		return popup != null;
	}
}
