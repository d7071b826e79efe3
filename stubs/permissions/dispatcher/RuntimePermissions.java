// Stand-in for PermissionsDispatcher's permissions.dispatcher.RuntimePermissions: marks a class that asks for
// runtime permissions. No annotation processor runs; the project's checked-in *PermissionsDispatcher.kt files do the work.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
