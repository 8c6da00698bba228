/*
 * Renders every header cell with this one opaque, centred JLabel, using the header's colours, a
 * plain 12-point Dialog font and the look-and-feel header cell border.
 */
package pellevel.srd.swing.table.sort;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class SortTableHeader extends JLabel
    implements TableCellRenderer
{

    public SortTableHeader()
    {
        setOpaque(true);
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        if(table != null)
        {
            JTableHeader header = table.getTableHeader();
            if(header != null)
            {
                // Each render also sets the header to the table's current width and 18 pixels
                // tall, and turns off column reordering.
                header.setPreferredSize(new Dimension(table.getWidth(), 18));
                header.setReorderingAllowed(false);
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(new Font("Dialog", Font.PLAIN, 12));
            }
        }
        // A null header value shows as empty text.
        setText(value == null ? "" : value.toString());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }

}
