package com.fennotra.news.mixin

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlin.reflect.KClass

/** The app's event bus: every screen hears what any part of the app posts. */
object RxBus {
    private val events = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = events.onNext(event)

    fun <T : Any> listen(type: KClass<T>): Observable<T> = events.ofType(type.java)
}

/** One screen's subscriptions to [RxBus], handled on the main thread until the screen is destroyed. */
class BusSubscriptions(owner: LifecycleOwner) {
    private val disposables = CompositeDisposable()

    init {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = disposables.clear()
        })
    }

    fun <T : Any> subscribe(type: KClass<T>, handler: (T) -> Unit) {
        disposables.add(RxBus.listen(type).observeOn(mainThread).subscribe { handler(it) })
    }

    inline fun <reified T : Any> subscribe(noinline handler: (T) -> Unit) = subscribe(T::class, handler)

    private companion object {
        val mainThread = Schedulers.from { Handler(Looper.getMainLooper()).post(it) }
    }
}
