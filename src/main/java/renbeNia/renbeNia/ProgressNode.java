package renbeNia.renbeNia;

/**
 * Node that keeps track of the progress through one of the steps
 */
class ProgressNode
{
    public ProgressNode parent;
    public ProgressNode[] children;
    public int index;

    public ProgressNode(ProgressNode parent)
    {
        this.parent = parent;
    }

    /**
     * @param n the number of ticks in the current step
     */
    public void createChildren(int n)
    {
        children = new ProgressNode[n];
        int i = n;
        while(--i >= 0)
        {
            children[i] = new ProgressNode(this);
        }
    }

    public void advance()
    {
        ++index;
    }

    public int getPercent()
    {
        return computePercent(0, 1);
    }

    /**
     * Folds each level's index into a mixed-radix fraction. For example, with a root of 2 children
     * at index 1 and a child of 4 children at index 1: offset is 1 + 4 = 5, multiplier is 8, and
     * the result is 62.
     */
    private int computePercent(int offset, int multiplier)
    {
        offset += multiplier * index;
        multiplier *= children.length;
        if (parent == null)
        {
            // Integer division rounds down. A node with zero children here would divide by zero.
            return offset * 100 / multiplier;
        }
        return parent.computePercent(offset, multiplier);
    }

    public ProgressNode currentChild()
    {
        // Throws ArrayIndexOutOfBoundsException once index reaches children.length.
        return children[index];
    }

    public boolean isFull()
    {
        return index == children.length;
    }
}
