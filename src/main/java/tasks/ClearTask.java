package tasks;

/**
 * Drops the published state.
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
