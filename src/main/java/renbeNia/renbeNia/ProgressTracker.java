package renbeNia.renbeNia;

/**
 * Avoids the need to explicitly create the root
 */
public class ProgressTracker
{
    public ProgressNode root;

    public ProgressTracker()
    {
        this(1);
    }

    public ProgressTracker(int firstStepTickCount)
    {
        final ProgressNode root = new ProgressNode(null);
        root.createChildren(firstStepTickCount);
        this.root = root;
    }

    /**
     * @param stepTickCount the number of ticks in the next step
     * @see #tick()
     */
    public final void push(int stepTickCount)
    {
        // The cursor descends into the current child, which must exist, so push is invalid once
        // the step is full.
        root = root.currentChild();
        root.createChildren(stepTickCount);
    }

    /**
     * Advances the calling step by one tick
     */
    public void tick()
    {
        // A full step is popped before advancing, so the parent moves on one tick; popping the
        // top-level step leaves the finished state, with no step to advance.
        if (root.isFull())
        {
            root = root.parent;
        }
        if (root != null)
        {
            root.advance();
        }
    }

    /**
     * @return a value between 0-100 indicating how far the process is
     */
    public int getProgress()
    {
        if (root == null)
        {
            return 100;
        }
        else
        {
            return root.getPercent();
        }
    }
}
