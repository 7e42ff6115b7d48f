/*
 * Stand-in for the PermissionsDispatcher library's PermissionRequest, which no registry here
 * serves: what a rationale dialog calls to ask again or to give up.
 */
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
