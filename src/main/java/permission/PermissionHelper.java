package permission;

/** The permission requester under the name these callers use. */
public class PermissionHelper extends PermissionRequester {
    private PermissionHelper() {
        super(null, null);
    }
}
