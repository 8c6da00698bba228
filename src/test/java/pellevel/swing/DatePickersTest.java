/*
 * Tests the date popup, the date dialog and the date-time picker on a real screen. Robot clicks
 * and synthetic mouse presses pick months, days and hours. A change listener records every date
 * that is reported, so each test can count the notifications. Day labels are found by their text,
 * and their z-order within the grid gives their cell index. Cell 7 is the first day cell.
 */
package pellevel.swing;

import static org.junit.Assert.*;
import static pellevel.Support.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.After;
import org.junit.Test;

public class DatePickersTest {
	JFrame frame;

	/**
	 * Shows a 500x400 frame at the screen origin with a button, which anchors the popups and
	 * dialogs. The frame is kept in a field so that closeFrame disposes it after every test.
	 */
	JButton showFrameWithButton() throws Exception {
		JButton button = new JButton("pick");
		onEdt(() -> {
			frame = new JFrame();
			frame.add(button, java.awt.BorderLayout.NORTH);
			frame.setBounds(0, 0, 500, 400);
			frame.setVisible(true);
		});
		waitUntil(button::isShowing);
		return button;
	}

	@After
	public void closeFrame() throws Exception {
		if (frame != null)
			onEdt(frame::dispose);
	}

	/**
	 * Moves the real mouse to a point relative to the component on screen and clicks there.
	 * waitForIdle lets the event queue drain before the test reads any state. This helper needs a
	 * display.
	 */
	static void click(Robot robot, Component c, int x, int y) {
		Point p = c.getLocationOnScreen();
		robot.mouseMove(p.x + x, p.y + y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	static JLabel day(JDateChooser chooser, String day) {
		return find(chooser, JLabel.class, l -> day.equals(l.getText()));
	}

	/**
	 * Sends a synthetic press at (2,2) on the event thread rather than a Robot click. The tests
	 * expect a day press alone to set the date and close the window.
	 */
	static void press(Component c) throws Exception {
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
	}

	static int field(Date date, int field) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(field);
	}

	@Test
	public void aMonthPickedInThePopupKeepsItOpenAndADayClickSetsTheDate() throws Exception {
		JButton button = showFrameWithButton();
		JDateChooser chooser = new JDateChooser();
		List<Date> told = new ArrayList<Date>();
		chooser.addChangeListener(e -> told.add(chooser.getDate()));
		chooser.setDate(new GregorianCalendar(2024, Calendar.DECEMBER, 1).getTime());
		onEdt(() -> chooser.showPopupMenu(button, 0, button.getHeight()));
		waitUntil(chooser::isShowing);

		Robot robot = new Robot();
		JComboBox month = find(chooser, JComboBox.class, c -> true);
		// Clicks 6 pixels from the right edge to hit the combo's arrow button, which opens its
		// month list.
		click(robot, month, month.getWidth() - 6, month.getHeight() / 2);
		// The combo's popup is the first accessible child of its UI. It is cast to ComboPopup to
		// reach the list of months.
		JList list = ((ComboPopup) month.getUI().getAccessibleChild(month, 0)).getList();
		waitUntil(list::isShowing);
		java.awt.Rectangle aug = list.getCellBounds(Calendar.AUGUST, Calendar.AUGUST);
		click(robot, list, aug.x + 5, aug.y + aug.height / 2);
		waitUntil(() -> month.getSelectedIndex() == Calendar.AUGUST && !list.isShowing());
		// Waits 300 ms after the month list closes, then checks that choosing a month did not
		// close the date popup itself.
		Thread.sleep(300);
		assertTrue(chooser.isShowing());
		// 1 August 2024 is a Thursday: the first row holds 1 to 3
		assertEquals(7 + 4, day(chooser, "1").getParent().getComponentZOrder(day(chooser, "1")));
		// Changing the month alone sends no change notification.
		assertTrue(told.isEmpty());

		click(robot, day(chooser, "15"), 3, 3);
		waitUntil(() -> !chooser.isShowing());
		assertEquals(1, told.size());
		assertEquals(List.of(2024, Calendar.AUGUST, 15), List.of(field(told.get(0), Calendar.YEAR),
				field(told.get(0), Calendar.MONTH), field(told.get(0), Calendar.DAY_OF_MONTH)));
	}

	@Test
	public void theGridIsSundayFirstInAMondayFirstLocale() {
		Locale locale = Locale.getDefault();
		// Switches the default locale to Germany and restores it in finally, so other tests keep
		// their locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			JDateChooser chooser = new JDateChooser();
			// 1 March 2026 is a Sunday, in a Monday-first week with too few March days to count
			chooser.setDate(new GregorianCalendar(2026, Calendar.MARCH, 1).getTime());
			// 1 March 2026 is in cell 7, the first day cell, so the grid starts on Sunday even in
			// this locale. 9 March, a Monday, is then one full week plus one day later: 7 + 7 + 1
			// = 15.
			assertEquals(7, day(chooser, "1").getParent().getComponentZOrder(day(chooser, "1")));
			assertEquals(7 + 8, day(chooser, "9").getParent().getComponentZOrder(day(chooser, "9")));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void theDialogClosesOnADayClick() throws Exception {
		JButton button = showFrameWithButton();
		JDateChooser chooser = new JDateChooser();
		List<Date> told = new ArrayList<Date>();
		chooser.addChangeListener(e -> told.add(chooser.getDate()));
		// 2020 is a leap year, so 29 February exists. The grid has no day 30.
		chooser.setDate(new GregorianCalendar(2020, Calendar.FEBRUARY, 29).getTime());
		assertEquals(Calendar.FEBRUARY, find(chooser, JComboBox.class, c -> true).getSelectedIndex());
		assertNull(day(chooser, "30"));
		onEdt(() -> chooser.showDialog(button, 5, 5));
		JDialog dialog = window(JDialog.class, d -> d.getContentPane().getComponent(0) == chooser);
		assertEquals("Choose a date", dialog.getTitle());
		press(day(chooser, "3"));
		// The press runs on the event thread, so the dialog must already be hidden when press
		// returns. The press reports once and moves the day to 3 while keeping February.
		assertFalse(dialog.isVisible());
		assertEquals(1, told.size());
		assertEquals(3, field(chooser.getDate(), Calendar.DAY_OF_MONTH));
		assertEquals(Calendar.FEBRUARY, field(chooser.getDate(), Calendar.MONTH));
		onEdt(dialog::dispose);

		// main is run on its own thread. The test finds main's dialog, disposes it, and expects
		// main to return within 5 s.
		Thread main = new Thread(() -> JDateChooser.main(new String[0]));
		main.start();
		JDialog shown = window(JDialog.class, d -> find(d, JDateChooser.class, c -> true) != null);
		onEdt(shown::dispose);
		main.join(5000);
		assertFalse(main.isAlive());
	}

	@Test
	public void theDateTimePickerJoinsFieldAndBoxes() throws Exception {
		JButton button = showFrameWithButton();
		JDateTimePicker picker = new JDateTimePicker();
		onEdt(() -> {
			frame.add(picker);
			frame.validate();
		});
		List<Date> told = new ArrayList<Date>();
		javax.swing.event.ChangeListener listener = e -> told.add(picker.getDate());
		picker.addChangeListener(listener);
		onEdt(() -> picker.setDate(new GregorianCalendar(2021, Calendar.MARCH, 4, 5, 6, 7).getTime()));
		// The date is set with 7 seconds but reported with 0 seconds, after one notification.
		assertEquals(List.of(new GregorianCalendar(2021, Calendar.MARCH, 4, 5, 6, 0).getTime()), told);

		told.clear();
		// The hour box is the combo with 24 items. Index 17 sets the hour to 17 and keeps the date
		// and the minute.
		JComboBox hour = find(picker, JComboBox.class, c -> c.getItemCount() == 24);
		onEdt(() -> hour.setSelectedIndex(17));
		assertEquals(1, told.size());
		assertEquals(new GregorianCalendar(2021, Calendar.MARCH, 4, 17, 6, 0).getTime(), told.get(0));

		// the calendar button: a day picked in its dialog goes to the field and is told
		told.clear();
		JButton calendar = find(picker, JButton.class, b -> "...".equals(b.getText()));
		onEdt(calendar::doClick);
		JDateChooser chooser = find(window(JDialog.class, d -> find(d, JDateChooser.class, c -> true) != null),
				JDateChooser.class, c -> true);
		press(day(chooser, "20"));
		assertEquals(1, told.size());
		// Picking day 20 in the calendar dialog keeps the time 17:06.
		assertEquals(new GregorianCalendar(2021, Calendar.MARCH, 20, 17, 6, 0).getTime(), picker.getDate());
		SwingUtilities.getWindowAncestor(chooser).dispose();

		// a date that does not parse: the error dialog, then today
		picker.removeChangeListener(listener);
		JFormattedTextField text = find(picker, JFormattedTextField.class, f -> true);
		onEdt(() -> text.setText("no date"));
		Date[] got = new Date[1];
		// Reading an unparsable text opens the Error dialog. getDate is therefore called on
		// another thread, and the dialog is disposed before the test joins that thread.
		Thread reader = new Thread(() -> got[0] = picker.getDate());
		reader.start();
		JDialog error = window(JDialog.class, d -> "Error".equals(d.getTitle()));
		String message = (String) find(error, JOptionPane.class, p -> true).getMessage();
		assertTrue(message, message.contains("\"no date\""));
		onEdt(error::dispose);
		reader.join(5000);
		assertFalse(reader.isAlive());
		// After the error, the field shows today in the default date format, and getDate returned
		// today, compared by day of year.
		assertEquals(DateFormat.getDateInstance().format(new Date()), text.getText());
		assertEquals(field(new Date(), Calendar.DAY_OF_YEAR), field(got[0], Calendar.DAY_OF_YEAR));
	}
}
