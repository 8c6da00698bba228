/*
 * Lets Sort reorder data in place by index, and lets SortHeaderListener start a column sort.
 */
package pellevel.srd.swing.table.sort;

public interface SortInterface
{

    public abstract void swap(int i, int j);

    public abstract Object elementAt(int i);

    public abstract boolean lt(Object a, Object b);

    public abstract void sort(int col, boolean ascending);
}
