/*
 * Stores the custom support URL that the client's checkOrg call returns for an app scheme; it
 * stays empty until that call completes.
 */
package com.fennotra.news.view.performance

import com.fennotra.news.mixin.Interactors
import com.fennotra.news.view.base.VoxyViewModel
import kotlinx.coroutines.launch

class MyLevelViewModel : VoxyViewModel(){

    var supportUrl: String = ""
        private set

    fun requestSupportUrl(appScheme: String){
        launch {
            supportUrl = Interactors.client.checkOrg(appScheme).customSupportUrl
        }
    }

}
