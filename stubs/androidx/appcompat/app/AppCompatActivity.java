// Stand-in for androidx's AppCompatActivity: an Activity with a saved-state registry, a fragment host, view models,
// a lifecycle and the activity-result registry, which gets the results the activity does not handle.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivityResultRegistry;
import androidx.fragment.app.FragmentHostCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppCompatActivity extends Activity implements LifecycleOwner {
    public final SavedStateRegistryController savedStateRegistryController = new SavedStateRegistryController();
    public final FragmentController fragments = new FragmentController(new FragmentHostCallback(this));
    public final Map<Class<?>, Object> viewModels = new HashMap<>();
    public final ComponentActivityResultRegistry activityResultRegistry = new ComponentActivityResultRegistry(this);
    public final List<AppCompatContextAvailableListener> contextAvailableListeners = new ArrayList<>();
    /**
     * Only ON_CREATE, ON_START, ON_STOP and ON_DESTROY are ever dispatched; androidx also sends
     * ON_RESUME and ON_PAUSE, so observers here never see the resumed state.
     */
    private final ActivityLifecycle lifecycle = new ActivityLifecycle();

    public static final class SavedStateRegistryController {
        public final SavedStateRegistry registry = new SavedStateRegistry();
    }

    public static final class FragmentController {
        public final FragmentHostCallback host;

        FragmentController(FragmentHostCallback host) {
            this.host = host;
        }
    }

    public void addOnContextAvailableListener(AppCompatContextAvailableListener listener) {
        contextAvailableListeners.add(listener);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.dispatch(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.host.fragmentManager.stateSaved = false;
        lifecycle.dispatch(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragments.host.fragmentManager.stateSaved = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycle.dispatch(Lifecycle.Event.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycle.dispatch(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!activityResultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private final class ActivityLifecycle extends Lifecycle {
        private final List<LifecycleObserver> observers = new ArrayList<>();
        private State state = State.INITIALIZED;

        @Override
        public void addObserver(LifecycleObserver observer) {
            // Every observer must be a LifecycleEventObserver, as the casts here and in dispatch
            // require; androidx also adapts other kinds such as DefaultLifecycleObserver.
            observers.add(observer);
            // A late observer is brought up to the current state, as androidx does.
            for (Event event : new Event[] {Event.ON_CREATE, Event.ON_START}) {
                if (state.isAtLeast(event.getTargetState())) {
                    ((LifecycleEventObserver) observer).onStateChanged(AppCompatActivity.this, event);
                }
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void dispatch(Event event) {
            state = event.getTargetState();
            for (LifecycleObserver observer : new ArrayList<>(observers)) {
                ((LifecycleEventObserver) observer).onStateChanged(AppCompatActivity.this, event);
            }
        }
    }
}
