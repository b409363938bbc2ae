package com.fennotra.news.mixin

/** Values that outlive a session; a logout leaves them in place. */
class PersCacheManager private constructor() {
    companion object {
        private val shared by lazy { PersCacheManager() }
        fun getInstance() = shared
    }
}
