package tracker;

/**
 * The task executor handed to trackers.
 */
public interface TaskExecutor {
}
