/*
 * A named item whose natural order is ascending priority.
 */
package unnamed;

public class PriorityItem implements Comparable{
    public String name;
    public int priority;

    @Override
    public int compareTo(Object another) {
        return comparePriority((PriorityItem) another);
    }

    public int comparePriority(PriorityItem another) {
        // Subtracts priorities: 3 against 5 gives -2, so the lower priority sorts first.
        return priority - another.priority;
    }

}
