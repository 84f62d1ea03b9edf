package net.jalvinex.common

import androidx.fragment.app.Fragment

/** The cloud-store module: builds its web page fragment for a store URL. */
interface IStoreService {
    fun getStoreFragment(url: String, showTitle: Boolean): Fragment
}
