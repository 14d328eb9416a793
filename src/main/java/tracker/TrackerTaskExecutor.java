package tracker;

import java.util.concurrent.Executor;

/**
 * A task executor backed by one {@link Executor}, on which trackers run listener calls.
 */
public class TrackerTaskExecutor implements TaskExecutor {

  public final Executor mExecutor;

  public TrackerTaskExecutor(Executor executor) {
    mExecutor = executor;
  }
}
