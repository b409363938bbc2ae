package com.fennotra.news.mixin.permissionsFlow

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

/** A launcher that asks for several runtime permissions at once. */
fun ComponentActivity.registerForPermissionFlowRequestsResult(): ActivityResultLauncher<Array<String>> =
    registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}
