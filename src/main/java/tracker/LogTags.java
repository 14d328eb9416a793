package tracker;

/**
 * Builds log tags.
 */
public class LogTags {

  public static final String TAG_PREFIX = "TRK-";
  // Android rejects log tags longer than this on older releases.
  public static final int MAX_TAG_LENGTH = 23;

  /**
   * @return The prefix plus the name, cut to {@link #MAX_TAG_LENGTH} characters.
   */
  public static String withPrefix(String name) {
    String tag = TAG_PREFIX + name;
    return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
  }
}
