package util;

public class StringUtils {

    // Gives the path ending in exactly the one separator, e.g. "/sdcard" and "/" give "/sdcard/".
    public static String addSeparator(String path, String separator) {
        if (path.endsWith(separator)) {
            return path;
        }
        return path + separator;
    }
}
