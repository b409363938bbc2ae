package com.fennotra.news.mixin;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * A LiveData of one-time events (a screen to open): an observer gets only the values set after it began
 * to observe, so a screen made again (after a rotation) doesn't act on the last one once more.
 */
public class EventLiveData<T> extends MediatorLiveData<T> {
    private int version;

    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        int since = version;
        super.observe(owner, value -> {
            if (version > since) observer.onChanged(value);
        });
    }
}
