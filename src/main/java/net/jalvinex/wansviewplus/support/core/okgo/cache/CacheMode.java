package net.jalvinex.wansviewplus.support.core.okgo.cache;

/** Cache policies; requests here always go to the network. */
public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
