// Stand-in for Anko's org.jetbrains.anko.sdk27.coroutines listeners (Anko is not served): view
// listeners whose handler runs as a coroutine on the main thread.
package org.jetbrains.anko.sdk27.coroutines

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

@OptIn(DelicateCoroutinesApi::class)
fun View.onClick(
    context: CoroutineContext = Dispatchers.Main.immediate,
    handler: suspend CoroutineScope.(v: View?) -> Unit
) {
    setOnClickListener { v -> GlobalScope.launch(context) { handler(v) } }
}

@OptIn(DelicateCoroutinesApi::class)
fun View.onScrollChange(
    context: CoroutineContext = Dispatchers.Main.immediate,
    handler: suspend CoroutineScope.(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) -> Unit
) {
    setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
        GlobalScope.launch(context) { handler(v, scrollX, scrollY, oldScrollX, oldScrollY) }
    }
}
