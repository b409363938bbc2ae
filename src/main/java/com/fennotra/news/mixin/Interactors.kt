/*
 * Holds app-wide singletons in one object and resolves the cache manager and API provider through
 * Koin. The three main API clients are cached in private fields and read through client and the
 * two getters. invalidate reassigns those fields from the provider, and can clear the cache and
 * activity lab hints first. The deprecation tells callers to inject through Koin instead.
 */
package com.fennotra.news.mixin

import com.fennotra.news.api.VoxyApi
import com.fennotra.news.api.VoxyApiProvider
import com.fennotra.news.datalayer.PermissionsPreferences
import com.fennotra.news.datalayer.activityLabs.ActivityLabHintPreferences
import com.fennotra.news.mixin.audioPlayer.AudioPlayer
import com.fennotra.news.view.groupclass.GroupClassInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Deprecated("Use Koin instead")
object Interactors : KoinComponent {
  /**
   * This anonymous implementation overrides nothing, so every member comes from the interface's
   * own defaults.
   */
  val iCoroutine: CoroutineContextProvider = object: CoroutineContextProvider{}
  val cacheManager: CacheManager by inject()
  val persCacheManager = PersCacheManager.getInstance()
  val audioPlayer = AudioPlayer()
  val activityLabHintPreferences: ActivityLabHintPreferences = ActivityLabHintPreferences.getInstance()
  val iGroupClass = GroupClassInteractor()

  private val voxyApiProvider: VoxyApiProvider by inject()
  /**
   * This client is read once when the object is created, and invalidate never refreshes it.
   */
  val activitiesFeedbackClient: VoxyApi = voxyApiProvider.voxyActivitiesFeedbackApi
  val permissionsPreferences: PermissionsPreferences = PermissionsPreferences.getInstance()

  private var _client: VoxyApi = voxyApiProvider.voxyApi
  private var _activitiesClient: VoxyApi = voxyApiProvider.voxyActivitiesApi
  private var _resourceClient: VoxyApi = voxyApiProvider.voxyResourceApi

  val client: VoxyApi get() {
    return _client
  }

  fun getActivitiesClient(): VoxyApi {
    return _activitiesClient
  }

  fun getResourceClient(): VoxyApi {
    return _resourceClient
  }

  /**
   * Both flags default to false, so a call with no arguments only refreshes the three clients.
   */
  fun invalidate(shouldClearCache: Boolean = false, shouldActivityLabPrefs:Boolean = false) {
      if (shouldClearCache) cacheManager.clearCache()
      if (shouldActivityLabPrefs) activityLabHintPreferences.clear()

      _client = voxyApiProvider.voxyApi
      _activitiesClient = voxyApiProvider.voxyActivitiesApi
      _resourceClient = voxyApiProvider.voxyResourceApi
  }
}
