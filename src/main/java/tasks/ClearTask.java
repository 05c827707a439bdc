package tasks;

/**
 * Forgets the state published last, so that the next session state is published even when equal.
 */
public class ClearTask extends StateTask {
    public ClearTask(StateHolder holder) {
        super(holder, null, null, 0);
    }

    @Override
    public void run() {
        holder.setState(null);
    }
}
