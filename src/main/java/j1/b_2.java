package j1;

import java.util.concurrent.Executor;

/**
 * A task executor backed by one {@link Executor}, on which trackers run listener calls.
 */
public class b_2 implements a_2 {

  public final Executor c;

  public b_2(Executor executor) {
    c = executor;
  }
}
