/*
 * Stand-in for the PermissionsDispatcher library's annotation of the same name, which no registry
 * here serves. The dispatchers beside the pages are written by hand, so nothing processes it.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
