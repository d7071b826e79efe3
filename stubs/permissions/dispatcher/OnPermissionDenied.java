// Stand-in for PermissionsDispatcher's permissions.dispatcher.OnPermissionDenied: marks the method run when the permissions are denied.
// No annotation processor runs; the project's checked-in *PermissionsDispatcher.kt files do the work.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnPermissionDenied {
    String[] value();
}
