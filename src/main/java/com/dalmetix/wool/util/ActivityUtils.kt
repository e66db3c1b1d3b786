package com.dalmetix.wool.util

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

object ActivityUtils {


    /**
     * The `fragment` is added to the container view with id `frameId`. The operation is
     * performed by the `fragmentManager`.
     */
    fun addFragmentToActivity(fragmentManager: FragmentManager, fragment: Fragment, frameId: Int) {
        if (fragment.isAdded) {
            return
        }
        val transaction = fragmentManager.beginTransaction()
        transaction.add(frameId, fragment)
        transaction.commit()


    }
}
