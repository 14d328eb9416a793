package j1;

/**
 * The task executor handed to trackers.
 */
public interface a_2 {
}
