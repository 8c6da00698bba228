/*
 * Checks the time field of SelectTimeCombox. It starts at the current time and takes an hour
 * picked from the drop-down list. Typed digits are accepted only where they keep a valid HH:mm:ss,
 * and values over range are clamped to 23 and 59. It also runs main and checks the size of its
 * frame.
 */
package pellevel.srd.swing.table.sort;

import static org.junit.Assert.*;
import static pellevel.Support.*;

import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.Test;

import pellevel.srd.swing.table.sort.SelectTimeCombox.JNumberField;

public class SelectTimeComboxTest {

	/**
	 * Places the caret and inserts with no selection, which goes through the field's document as a
	 * keystroke would.
	 */
	static void type(JTextField field, int caret, String text) {
		field.setCaretPosition(caret);
		field.replaceSelection(text);
	}

	@Test
	public void theTimeFieldTakesDigitsAndRefusesTheRest() throws Exception {
		JNumberField combo = find(new SelectTimeCombox(), JNumberField.class, c -> true);
		JTextField field = combo.timeTextField;
		LocalTime shown = LocalTime.parse(field.getText());
		// Compared with a five-second tolerance, because the field was filled when the combo was
		// created.
		assertTrue(Math.abs(ChronoUnit.SECONDS.between(shown, LocalTime.now())) < 5);

		// a pick in the drop-down list, as the list's mouse listener takes it
		JList list = ((ComboPopup) combo.getUI().getAccessibleChild(combo, 0)).getList();
		list.setSelectedIndex(5);
		// The release is what commits the pick; index 5 gives 05:00:00.
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		assertEquals("05:00:00", field.getText());

		field.setText("10:20:30");
		// A typed digit overwrites the character at the caret instead of inserting: "2" at
		// position 1 turns 10 into 12.
		type(field, 1, "2");
		assertEquals("12:20:30", field.getText());
		type(field, 2, "4");
		assertEquals("12:40:30", field.getText());
		// A non-digit is refused and the text stays the same.
		type(field, 6, "x");
		assertEquals("12:40:30", field.getText());
		// A digit that would go over range is clamped: 9 as the first hour digit gives 23, 7 as
		// the first minute digit gives 59, and the same for seconds.
		type(field, 0, "9");
		assertEquals("23:40:30", field.getText());
		type(field, 3, "7");
		assertEquals("23:59:30", field.getText());
		type(field, 6, "6");
		assertEquals("23:59:59", field.getText());
		// setText also clamps, so hour 25 becomes 23.
		field.setText("25:00:00");
		assertEquals("23:00:00", field.getText());
		// Typing at the end does not make the text longer than eight characters.
		type(field, 8, "1");
		assertEquals(8, field.getText().length());
	}

	@Test
	public void mainShowsAFrameOfItsSize() throws Exception {
		SelectTimeCombox.main(new String[0]);
		JFrame frame = window(JFrame.class, f -> "select time".equals(f.getTitle()));
		assertTrue(frame.getWidth() >= 120 && frame.getHeight() >= 50);
		onEdt(frame::dispose);
	}
}
