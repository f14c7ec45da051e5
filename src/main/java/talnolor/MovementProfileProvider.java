/*
 * Builds a serializer for the singleton movement profile object, named myMovementProfile and
 * carrying the route annotation.
 */
package talnolor;

import java.lang.annotation.Annotation;

public final class MovementProfileProvider implements NoArgFunction {
    public final Object invoke() {
        MovementProfileRoute.MyMovementProfile profile = MovementProfileRoute.MyMovementProfile.INSTANCE;
        return new SingletonSerializer("myMovementProfile", profile, new Annotation[]{new MovementProfileRoute.RouteAnnotation.Impl()});
    }
}
