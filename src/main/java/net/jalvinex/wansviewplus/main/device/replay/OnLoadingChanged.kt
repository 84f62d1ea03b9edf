package net.jalvinex.wansviewplus.main.device.replay

// Shows the "LOADING" progress dialog while loading, dismisses it otherwise.
internal fun AIReplayActivity.onLoadingChanged(loading: Boolean) {
    if(loading) {
        progressDialogManager.show("LOADING", this@onLoadingChanged)
    }else{
        // Dismisses using the same "LOADING" key that show was given.
        progressDialogManager.dismiss("LOADING", 0)
    }
}
