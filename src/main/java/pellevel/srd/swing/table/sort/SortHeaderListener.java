/*
 * Sorts a table when its header is clicked, provided the table model implements SortInterface and
 * has rows. The first click on a column gives the previously sorted column its default renderer
 * back through reset, puts the shared SortedHeader on the clicked column and sorts ascending;
 * further clicks on the same column flip the order. The selected row is followed through the sort
 * by the identity of its first-column value and scrolled into view. The two arrow icons are built
 * once from embedded image bytes.
 */
package pellevel.srd.swing.table.sort;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class SortHeaderListener extends MouseAdapter
{

    /**
     * Raw image data for ImageIcon's byte-array constructor; the up icon marks descending order.
     */
    static final byte _UpBytes[] = {
        71, 73, 70, 56, 57, 97, 10, 0, 5, 0, -128, 0, 0, 0, 0, 0, 
        -1, -1, -1, 33, -7, 4, 1, 0, 0, 1, 0, 44, 0, 0, 0, 
        0, 10, 0, 5, 0, 64, 2, 12, -116, 3, 112, -104, -19, -26, -46, 98, 
        -14, -60, 22, 10, 0, 59, 0
    };
    static final byte _DownBytes[] = {
        71, 73, 70, 56, 57, 97, 10, 0, 5, 0, -128, 0, 0, 0, 0, 0, 
        -1, -1, -1, 33, -7, 4, 1, 0, 0, 1, 0, 44, 0, 0, 0, 
        0, 10, 0, 5, 0, 64, 2, 11, -124, -113, -95, 97, -69, -40, 20, 60, 
        46, -87, 2, 0, 59
    };
    static ImageIcon _UpImage;
    static ImageIcon _DownImage;
    static 
    {
        _UpImage = new ImageIcon(_UpBytes);
        _DownImage = new ImageIcon(_DownBytes);
    }
    /**
     * Name of the column that has the sorted renderer, or null before the first sort. Columns are
     * matched by name, so two columns with the same name count as one.
     */
    String _previousHeaderRendererCol;
    SortedHeader _sortedHeader;
    /**
     * Renderer put back on a column once it stops being the sorted one; set by
     * setDefaultHeaderCellRenderer.
     */
    TableCellRenderer defaultRen;

    public SortHeaderListener()
    {
        _previousHeaderRendererCol = null;
    }

    public static final ImageIcon getDownImage()
    {
        return _DownImage;
    }

    public static final ImageIcon getUpImage()
    {
        return _UpImage;
    }

    @Override
    public void mouseClicked(MouseEvent theEvent)
    {
        JTableHeader header = (JTableHeader)theEvent.getSource();
        JTable table = header.getTable();
        if(!(table.getModel() instanceof SortInterface))
        {
            return;
        }
        TableModel model = table.getModel();
        if(model.getRowCount() == 0)
        {
            return;
        }
        TableColumnModel columnModel = table.getColumnModel();
        // A click outside every column gives view index -1, which converts to model index -1 and
        // is ignored.
        int viewColumn = columnModel.getColumnIndexAtX(theEvent.getX());
        int column = table.convertColumnIndexToModel(viewColumn);
        if(column == -1)
        {
            return;
        }
        // An edit in progress is committed before the rows move.
        if(table.isEditing())
        {
            table.getCellEditor().stopCellEditing();
        }
        // A click while resizing a column border does not sort.
        if(((JComponent)theEvent.getSource()).getCursor() != Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR))
        {
            String columnName = table.getModel().getColumnName(column);
            // The wait cursor is shown during the sort.
            table.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // For a new column, the old one gets its default renderer back and this one gets the
            // sorted renderer with the down icon, which means ascending.
            if(_previousHeaderRendererCol == null || !columnName.equals(_previousHeaderRendererCol))
            {
                reset(table);
                if(_sortedHeader == null)
                    _sortedHeader = new SortedHeader();
                columnModel.getColumn(viewColumn).setHeaderRenderer(_sortedHeader);
                _sortedHeader.setAscending(true);
                _previousHeaderRendererCol = columnName;
            } else
            {
                // When the same column is clicked again, the icon, which holds the sort order, is
                // flipped.
                _sortedHeader.setAscending(!_sortedHeader.isAscending());
            }
            // The first-column value of the selected row, in view order, is remembered so the row
            // can be found after sorting.
            int selRow = table.getSelectedRow();
            Object selObjPrevSort = null;
            if(selRow != -1)
                selObjPrevSort = table.getValueAt(selRow, 0);
            ((SortInterface)model).sort(column, _sortedHeader.isAscending());
            if(selRow != -1 && selObjPrevSort != null)
            {
                // Matching is by reference. If several rows hold the same object the last one
                // wins, and if none does the old row index is kept.
                for(int i = 0; i < table.getRowCount(); i++)
                    if(table.getValueAt(i, 0) == selObjPrevSort)
                        selRow = i;

                table.getSelectionModel().clearSelection();
                table.getSelectionModel().setSelectionInterval(selRow, selRow);
            }
            if(selRow != -1)
            {
                Rectangle rect = table.getCellRect(selRow, table.columnAtPoint(table.getVisibleRect().getLocation()), false);
                if(rect != null)
                    table.scrollRectToVisible(rect);
            }
            table.getTableHeader().resizeAndRepaint();
            table.repaint(table.getVisibleRect());
            table.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Restores defaultRen on the previously sorted column, looked up with the stored name as
     * column identifier. A null or unknown name makes getColumn throw IllegalArgumentException,
     * which is caught, so on the first sort nothing changes.
     */
    public void reset(JTable table)
    {
        try
        {
            TableColumn tableColumn = table.getColumn(_previousHeaderRendererCol);
            if(tableColumn != null)
            {
                tableColumn.setHeaderRenderer(defaultRen);
                table.getTableHeader().resizeAndRepaint();
            }
        } catch(IllegalArgumentException illegalArgumentException) { }
    }

    public void setDefaultHeaderCellRenderer(TableCellRenderer tableCellRenderer)
    {
        defaultRen = tableCellRenderer;
    }

    /**
     * Header renderer for the sorted column: one JLabel reused for every call, whose icon is the
     * only record of the sort direction.
     */
    class SortedHeader
        implements TableCellRenderer
    {

        public Component getTableCellRendererComponent(JTable table, Object theValue, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // The header value must not be null; its text goes to the left of the arrow icon.
            sortedColHeader.setText(theValue.toString());
            sortedColHeader.setFont(table.getFont());
            return sortedColHeader;
        }

        public boolean isAscending()
        {
            return sortedColHeader.getIcon() == _DownImage;
        }

        public void setAscending(boolean isAscending)
        {
            sortedColHeader.setIcon(isAscending ? _DownImage : _UpImage);
        }

        
        JLabel sortedColHeader = new JLabel(_DownImage);

        public SortedHeader()
        {
            sortedColHeader.setForeground(Color.black);
            // The text goes left of the icon.
            sortedColHeader.setHorizontalTextPosition(SwingConstants.LEFT);
            sortedColHeader.setBorder(BorderFactory.createEtchedBorder());
            sortedColHeader.setToolTipText("Click to Sort Column");
        }
    }

}
