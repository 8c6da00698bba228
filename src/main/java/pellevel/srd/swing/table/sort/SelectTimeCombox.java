/*
 * Provides an editable combo box for a time of day in HH:mm:ss form, with a drop-down list of the
 * 24 whole hours. JNumberField installs MyComboBoxUI, whose arrow is a downward
 * DefaultArrowButton, and gives the editor's text field a NumDoc. NumDoc starts at the current
 * time and always stays eight characters long. Typed digits overwrite in place and colons are
 * skipped. Deleting only moves the caret, and an hour, minute or second out of range is clamped
 * with a beep.
 */
package pellevel.srd.swing.table.sort;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class SelectTimeCombox extends JPanel
{

    /**
     * Puts one time field into this panel, which keeps JPanel's default FlowLayout; the preferred
     * size is 120 by 50 pixels.
     */
    public SelectTimeCombox()
    {
        setPreferredSize(new Dimension(120, 50));
        JNumberField time = new JNumberField(this);
        add(time);
    }

    public static void main(String args[])
    {
        final SelectTimeCombox time = new SelectTimeCombox();
        final JFrame frame = new JFrame("select time");
        // Closing the window ends the program.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(time);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Arrow button drawn on a white fill with its own bevel and a solid triangle. It keeps its own
     * direction field, which hides the one in BasicArrowButton, so getDirection, setDirection and
     * paint all use this copy.
     */
    static class DefaultArrowButton extends BasicArrowButton
    {

        public DefaultArrowButton(int direction)
        {
            this(direction, UIManager.getColor("control"), UIManager.getColor("controlShadow"), UIManager.getColor("controlDkShadow"), UIManager.getColor("controlLtHighlight"));
        }

        public DefaultArrowButton(int direction, Color background, Color shadow, Color darkShadow, Color highlight)
        {
            super(direction);
            // Together with isFocusTraversable returning false, this keeps a click on the arrow
            // from taking focus away from the text field.
            setRequestFocusEnabled(false);
            setDirection(direction);
            setBackground(background);
            this.shadow = shadow;
            this.darkShadow = darkShadow;
            this.highlight = highlight;
        }

        @Override
        public int getDirection()
        {
            return direction;
        }

        @Override
        public void setDirection(int direction)
        {
            this.direction = direction;
        }

        @Override
        public void paint(Graphics g)
        {
            int w = getSize().width - 4;
            int h = getSize().height - 4;
            Color origColor = g.getColor();
            boolean isPressed = getModel().isPressed();
            boolean isEnabled = isEnabled();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w + 4, h + 4);
            // A null border or a look-and-feel border gets the hand-drawn bevel; any other border
            // is painted instead. The empty border set in MyComboBoxUI is not a UIResource, so the
            // combo box arrow takes the paintBorder branch.
            if(getBorder() == null || (getBorder() instanceof UIResource))
                if(isPressed)
                {
                    g.setColor(shadow);
                    g.drawRect(0, 0, w, h);
                } else
                {
                    g.drawLine(0, 0, 0, h - 1);
                    g.drawLine(1, 0, w - 2, 0);
                    g.setColor(highlight);
                    g.drawLine(1, 1, 1, h - 3);
                    g.drawLine(2, 1, w - 3, 1);
                    g.setColor(shadow);
                    g.drawLine(1, h - 2, w - 2, h - 2);
                    g.drawLine(w - 2, 1, w - 2, h - 3);
                    g.setColor(darkShadow);
                    g.drawLine(0, h - 1, w - 1, h - 1);
                    g.drawLine(w - 1, h - 1, w - 1, 0);
                }
            else
            {
                paintBorder(g);
            }
            // Below 5 pixels of inner width or height, only the frame is drawn and no arrow.
            if(h < 5 || w < 5)
            {
                g.setColor(origColor);
                return;
            }
            if(isPressed)
                g.translate(1, 1);
            // The bevel box is 4 pixels smaller than the button. The triangle size is a third of
            // the smaller inner side less 4, and at least 2. For a 20 by 20 button, w = h = 16, so
            // size is 4 and the triangle is placed at (6, 6).
            int size = Math.max(Math.min((h - 4) / 3, (w - 4) / 3), 2);
            paintTriangle(g, (w - size) / 2, (h - size) / 2, size, direction, isEnabled);
            if(isPressed)
                g.translate(-1, -1);
            g.setColor(origColor);
        }

        @Override
        public Dimension getPreferredSize()
        {
            return new Dimension(16, 16);
        }

        @Override
        public Dimension getMinimumSize()
        {
            return new Dimension(5, 5);
        }

        @Override
        public Dimension getMaximumSize()
        {
            return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        @Override
        public boolean isFocusTraversable()
        {
            return false;
        }

        /**
         * Directions are the SwingConstants values NORTH, EAST, SOUTH and WEST; other values draw
         * nothing. The origin is moved to (x, y) and restored at the end.
         */
        @Override
        public void paintTriangle(Graphics g, int x, int y, int size, int direction, boolean isEnabled)
        {
            int mid = 0;
            int y0 = 0;
            Color oldColor = g.getColor();
            g.translate(x, y);
            size = Math.max(size, 2);
            mid = size / 2 - 1;
            if(isEnabled)
                g.setColor(darkShadow);
            else
                g.setColor(shadow);
            switch(direction)
            {
            case NORTH:
            {
                int i;
                for(i = 0; i < size; i++)
                    g.drawLine(mid - i, i, mid + i, i);

                // After the loop i equals size, so the disabled highlight is one extra line just
                // past the widest row.
                if(!isEnabled)
                {
                    g.setColor(highlight);
                    g.drawLine(mid - i + 2, i, mid + i, i);
                }
                break;
            }

            // Rows narrow from top to bottom. For size 4, mid is 1 and the rows span x -2..4,
            // -1..3, 0..2 and 1..1, giving a triangle 7, 5, 3 and 1 pixels wide that points down.
            case SOUTH:
                // When disabled, a highlight copy is drawn one pixel down and right first, then
                // the shadow copy over it, giving an etched look; EAST does the same with columns.
                if(!isEnabled)
                {
                    g.translate(1, 1);
                    g.setColor(highlight);
                    for(int j = size - 1; j >= 0; j--)
                    {
                        g.drawLine(mid - j, y0, mid + j, y0);
                        y0++;
                    }

                    g.translate(-1, -1);
                    g.setColor(shadow);
                }
                y0 = 0;
                for(int j = size - 1; j >= 0; j--)
                {
                    g.drawLine(mid - j, y0, mid + j, y0);
                    y0++;
                }

                break;

            case EAST:
                if(!isEnabled)
                {
                    g.translate(1, 1);
                    g.setColor(highlight);
                    for(int j = size - 1; j >= 0; j--)
                    {
                        g.drawLine(y0, mid - j, y0, mid + j);
                        y0++;
                    }

                    g.translate(-1, -1);
                    g.setColor(shadow);
                }
                y0 = 0;
                for(int j = size - 1; j >= 0; j--)
                {
                    g.drawLine(y0, mid - j, y0, mid + j);
                    y0++;
                }

                break;

            case WEST:
            {
                int i;
                for(i = 0; i < size; i++)
                    g.drawLine(i, mid - i, i, mid + i);

                if(!isEnabled)
                {
                    g.setColor(highlight);
                    g.drawLine(i, mid - i + 2, i, mid + i);
                }
                break;
            }
            }
            g.translate(-x, -y);
            g.setColor(oldColor);
        }

        protected int direction;
        private Color shadow;
        private Color darkShadow;
        private Color highlight;
    }

    /**
     * Basic combo box UI whose only change is the arrow button.
     */
    static class MyComboBoxUI extends BasicComboBoxUI
    {

        public static ComponentUI createUI(JComponent c)
        {
            return new MyComboBoxUI();
        }

        @Override
        protected JButton createArrowButton()
        {
            // A down arrow.
            JButton button = new DefaultArrowButton(SwingConstants.SOUTH);
            // A 2-pixel empty border on every side; paint draws it through paintBorder, which
            // leaves only the white fill and the triangle.
            button.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            return button;
        }

    }

    /**
     * Editable combo box for a time of day. The UI is set first, then the editor's text field is
     * fetched and given a NumDoc, and only then is the model replaced and the current time
     * selected.
     */
    public static class JNumberField extends JComboBox
    {

        private static final long serialVersionUID = 721764581340412008L;
        String times[];
        public JTextField timeTextField;
        public JButton arrowButton;
        private final SelectTimeCombox combox;

        public JNumberField(final SelectTimeCombox combox)
        {
            this.combox = combox;
            times = new String[] {
                    "00:00:00", "01:00:00", "02:00:00", "03:00:00", "04:00:00", "05:00:00", "06:00:00", "07:00:00", "08:00:00", "09:00:00", "10:00:00", "11:00:00", "12:00:00",
                    "13:00:00", "14:00:00", "15:00:00", "16:00:00", "17:00:00", "18:00:00", "19:00:00", "20:00:00", "21:00:00", "22:00:00", "23:00:00"
                };
            setUI((ComboBoxUI)MyComboBoxUI.createUI(this));
            // The editor's component is cast to JTextField; the NumDoc below attaches to this same
            // field.
            timeTextField = (JTextField)getEditor().getEditorComponent();
            timeTextField.setForeground(Color.BLACK);
            setEditable(true);
            NumDoc doc = new NumDoc(this, timeTextField);
            timeTextField.setDocument(doc);
            // Minimal model over times. It keeps no list data listeners, and the selection is a
            // separate String that need not be one of the listed hours.
            setModel(new ComboBoxModel()
                {

                    String item;

                    @Override
                    public void addListDataListener(ListDataListener l)
                    {
                    }

                    @Override
                    public Object getElementAt(int index)
                    {
                        return times[index];
                    }

                    @Override
                    public int getSize()
                    {
                        return times.length;
                    }

                    @Override
                    public void removeListDataListener(ListDataListener l)
                    {
                    }

                    @Override
                    public Object getSelectedItem()
                    {
                        return item;
                    }

                    @Override
                    public void setSelectedItem(Object obj)
                    {
                        // Any non-String selection, such as an Integer, fails here with
                        // ClassCastException.
                        item = (String)obj;
                    }
                });
            setSelectedItem(doc.getCurrentTime());
            timeTextField.addMouseListener(new MouseAdapter()
                {
                });
        }

        /**
         * Document that keeps the field at exactly eight characters in HH:mm:ss form and works in
         * overwrite mode.
         */
        static class NumDoc extends PlainDocument
        {

            private static final long serialVersionUID = 1L;
            private JTextComponent textComponent;
            /**
             * Position the typed digit is written to: the given offset, or one further when the
             * digit is typed at the colon at offset 2 or 5.
             */
            private int newOffset;
            private final JNumberField numberField;

            public NumDoc(JNumberField field, JTextComponent textComponent)
            {
                numberField = field;
                String currentTime = getCurrentTime();
                // textComponent must be set before the first insert, because isLegalTime reads its
                // caret.
                this.textComponent = textComponent;
                try
                {
                    insertString(0, currentTime, null);
                } catch(BadLocationException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void insertString(int offset, String str, AttributeSet attrSet)
                    throws BadLocationException
            {
                // Only one character (typing) or exactly eight characters (a whole time) are
                // handled; any other length, such as a pasted three-character string, is dropped
                // without a beep.
                if(str.length() == 1)
                {
                    try
                    {
                        // parseInt of one character succeeds only for a digit, so letters, colons
                        // and a lone sign beep and are ignored.
                        Integer.parseInt(str);
                    } catch(Exception e1)
                    {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    }
                    newOffset = offset;
                    if(offset == 2)
                    {
                        newOffset++;
                        textComponent.setCaretPosition(newOffset);
                    }
                    if(offset == 5)
                    {
                        newOffset++;
                        textComponent.setCaretPosition(newOffset);
                    }
                    // Offset 8 is past the last second digit, so a ninth character is ignored.
                    if(offset == 8)
                        return;
                    String text = textComponent.getText();
                    // Builds the text as it would be after overwriting. For 12:34:56 with '7'
                    // typed at offset 2, newOffset is 3 and newText is 12:74:56. isLegalTime then
                    // clamps the field to 12:59:56 and rejects the input with a beep.
                    String newText = text.substring(0, newOffset) + str + text.substring(newOffset + 1, 8);
                    if(!isLegalTime(newText))
                    {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    }
                    // The super calls write the digit by removing one character and inserting one,
                    // bypassing NumDoc.remove, which would only move the caret.
                    super.remove(newOffset, 1);
                    super.insertString(newOffset, str, attrSet);
                } else
                if(str.length() == 8)
                {
                    // A full string, as from setText or the constructor, must be a legal time, and
                    // then it replaces the whole content.
                    if(!isLegalTime(str))
                    {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    }
                    super.remove(0, getLength());
                    super.insertString(0, str, attrSet);
                }
            }

            /**
             * Deletion never changes the text, so it stays eight characters long; only the caret
             * moves. A backspace just after the first colon calls remove at offset 2 and puts the
             * caret at 1, before the second hour digit.
             */
            @Override
            public void remove(int offset, int len)
                    throws BadLocationException
            {
                if(offset == 2)
                    textComponent.setCaretPosition(offset - 1);
                else
                    textComponent.setCaretPosition(offset);
            }

            /**
             * Checks an HH:mm:ss string. For an out-of-range field it also rewrites the text
             * component with that field set to its maximum, then returns false. Hours are checked
             * before minutes and minutes before seconds, so only the first bad field is clamped.
             */
            public boolean isLegalTime(String str)
            {
                str = str.trim();
                if(str == null || str.trim().length() != 8)
                    return false;
                // Rejects any character above '\377', that is above 255, which parseInt would
                // otherwise accept as a non-ASCII digit.
                for(int i = 0; i < 8; i++)
                    if(str.charAt(i) > '\377')
                        return false;

                int newHour;
                int newMinute;
                int newSecond;

                // The colon positions 2 and 5 are not checked; a field that parseInt cannot read
                // makes the time illegal.
                try
                {
                    newHour = Integer.parseInt(str.substring(0, 2));
                    newMinute = Integer.parseInt(str.substring(3, 5));
                    newSecond = Integer.parseInt(str.substring(6, 8));
                } catch(Exception e)
                {
                    return false;
                }
                int caretPosition = textComponent.getCaretPosition();
                if(newHour > 23)
                {
                    // Typing 9 at offset 0 of 12:34:56 gives 92:34:56, so the field becomes
                    // 23:34:56 and the caret moves one place on from where it was.
                    textComponent.setText("23" + str.substring(2));
                    textComponent.setCaretPosition(caretPosition + 1);
                    return false;
                }
                if(newMinute > 59)
                {
                    textComponent.setText(str.substring(0, 3) + "59" + str.substring(5));
                    textComponent.setCaretPosition(caretPosition + 1);
                    return false;
                }
                if(newSecond > 59)
                {
                    textComponent.setText(str.substring(0, 6) + "59");
                    textComponent.setCaretPosition(caretPosition + 1);
                    return false;
                } else
                {
                    return true;
                }
            }

            /**
             * Uses the 24-hour HH pattern with minutes and seconds, giving eight characters such
             * as 09:05:07.
             */
            public String getCurrentTime()
            {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                return sdf.format(new Date());
            }
        }

    }
}
