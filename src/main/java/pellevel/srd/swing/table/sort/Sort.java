/*
 * Sorts a SortInterface in place by recursive quicksort over the inclusive range left..right,
 * using only elementAt, lt and swap.
 */
package pellevel.srd.swing.table.sort;

public class Sort
{

    private Sort()
    {
    }

    public static void quickSort(SortInterface data, int left, int right)
    {
        int leftHold = left;
        int rightHold = right;
        if(right > left)
        {
            // The middle element is held as an object, so swaps leave the pivot unchanged. For 3,
            // 1, 2 the pivot is 1; one swap gives 1, 3, 2, then the right part sorts to 1, 2, 3.
            Object pivot = data.elementAt((left + right) / 2);
            while(leftHold <= rightHold)
            {
                while(leftHold < right && data.lt(data.elementAt(leftHold), pivot))
                    leftHold++;
                while(rightHold > left && data.lt(pivot, data.elementAt(rightHold)))
                    rightHold--;
                if(leftHold <= rightHold)
                {
                    data.swap(leftHold, rightHold);
                    leftHold++;
                    rightHold--;
                }
            }
            if(left < rightHold)
                quickSort(data, left, rightHold);
            if(leftHold < right)
                quickSort(data, leftHold, right);
        }
    }

}
