/*
 * Gives every LifecycleCallbacks event an empty default body, so an implementer overrides only the
 * events it cares about and ignores the rest.
 */
package unnamed;

public interface EmptyListener extends LifecycleCallbacks {
    @Override
    default void onCreate(LifecycleSource source) {

    }

    @Override
    default void onStart(LifecycleSource source) {

    }

    @Override
    default void onResume(LifecycleSource source) {

    }

    @Override
    default void onPause(LifecycleSource source) {

    }

    @Override
    default void onStop(LifecycleSource source) {

    }


    @Override
    default void onDestroy(LifecycleSource source) {

    }

}
