// Stand-in for the androidx.databinding runtime, which is not served: the base of the generated
// bindings. LiveData a binding observes (observe) and the bindings of its included layouts
// (include) follow the lifecycle owner, whether the owner is set before or after them.
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewDataBinding {
    private final View mRoot;
    private final List<ViewDataBinding> mIncludes = new ArrayList<>();
    private final List<LiveDataListener<?>> mListeners = new ArrayList<>();
    private LifecycleOwner mLifecycleOwner;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** Observed LiveData are delivered while this owner is started; null stops them. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
        for (LiveDataListener<?> listener : mListeners) {
            listener.setOwner(lifecycleOwner);
        }
        for (ViewDataBinding include : mIncludes) {
            include.setLifecycleOwner(lifecycleOwner);
        }
    }

    protected static <T extends ViewDataBinding> T bind(View view, int layoutId) {
        return DataBindingUtil.bind(view, layoutId);
    }

    /** Registers the binding of an included layout, which then gets this binding's owner. */
    protected final <T extends ViewDataBinding> T include(T binding) {
        mIncludes.add(binding);
        return binding;
    }

    /** Passes each non-null value of data to observer while the lifecycle owner is started. */
    protected final <T> void observe(LiveData<T> data, Observer<? super T> observer) {
        LiveDataListener<T> listener = new LiveDataListener<>(data, observer);
        mListeners.add(listener);
        listener.setOwner(mLifecycleOwner);
    }

    protected final void unobserveAll() {
        for (LiveDataListener<?> listener : mListeners) {
            listener.setOwner(null);
        }
        mListeners.clear();
    }

    private static final class LiveDataListener<T> implements Observer<T> {
        private final LiveData<T> mData;
        private final Observer<? super T> mTarget;

        LiveDataListener(LiveData<T> data, Observer<? super T> target) {
            mData = data;
            mTarget = target;
        }

        @Override
        public void onChanged(T value) {
            // Null values are dropped here; the androidx runtime re-evaluates a binding on every
            // LiveData change, null included.
            if (value != null) {
                mTarget.onChanged(value);
            }
        }

        void setOwner(LifecycleOwner owner) {
            mData.removeObserver(this);
            if (owner != null) {
                mData.observe(owner, this);
            }
        }
    }
}
