package com.garrotra.epos_2021.base

import androidx.fragment.app.Fragment
import com.garrotra.epos_2021.MyApp
import com.garrotra.epos_2021.database.AppDatabase
import com.garrotra.epos_2021.storageutils.MyPreferences

/**
 * A screen of the app, with the application's shared state at hand.
 */
open class BaseFragment : Fragment() {
    /**
     * Read on each access, not cached; null until MyApp.onCreate has run.
     */
    val myApp: MyApp
        get() = MyApp.getInstance()
    val myPreferences: MyPreferences
        get() = myApp.myPreferences
    val appDatabase: AppDatabase
        get() = myApp.appDatabase
}
