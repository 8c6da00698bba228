/*
 * A JTable whose header sorts rows when clicked. init attaches a SortHeaderListener and gives
 * every column a SortTableHeader renderer, which is also the listener's fallback renderer, and
 * setModel gives new columns that renderer again.
 */
package pellevel.srd.swing.table.sort;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class SortTable extends JTable
{

    public SortTable()
    {
        init();
    }

    public SortTable(Object rowData[][], String columnNames[])
    {
        super(rowData, columnNames);
        init();
    }

    public TableModel getModel()
    {
        return super.getModel();
    }

    void init()
    {
        sLis = new SortHeaderListener();
        hRen = new SortTableHeader();
        sLis.setDefaultHeaderCellRenderer(hRen);
        // Columns made by the JTable constructor's setModel got no renderer, hRen being null then.
        for(int i = 0; i < getColumnCount(); i++)
            getColumnModel().getColumn(i).setHeaderRenderer(hRen);
        // SortTableHeader turns reordering off again each time it renders a header cell.
        getTableHeader().setReorderingAllowed(true);
        getTableHeader().addMouseListener(sLis);
        setRowHeight(TABLE_ROW_HEIGHT);
    }

    public void reset()
    {
        sLis.reset(this);
    }

    /**
     * Replacing the model also replaces any sorted-header renderer with the plain one.
     */
    public void setModel(TableModel model)
    {
        super.setModel(model);
        for(int i = 0; i < getColumnCount(); i++)
            getColumnModel().getColumn(i).setHeaderRenderer(hRen);

    }

    public TableCellRenderer getCellRenderer(int row, int column)
    {
        TableCellRenderer renderer = super.getCellRenderer(row, column);
        // Default cell renderers are JLabels, so their text is centred; the change is made on
        // whatever renderer object JTable returns for the cell.
        if ((renderer instanceof JLabel))
        {
            ((JLabel)renderer).setHorizontalAlignment(SwingConstants.CENTER);
        }
        return renderer;
    }

    private SortHeaderListener sLis;
    private SortTableHeader hRen;
    private static int TABLE_ROW_HEIGHT = 20;

}
