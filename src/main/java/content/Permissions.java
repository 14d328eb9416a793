package content;

import android.content.Context;
import android.os.Process;

public class Permissions {

    /**
     * The grant state of the permission for this process, PERMISSION_GRANTED or
     * PERMISSION_DENIED.
     */
    public static int check(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
