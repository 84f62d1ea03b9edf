package mode

/** Which phone-account flow is running: "TYPE_LOGIN" (sign-up), "RESET" or "COMPLETE". */
object StartMode {
    private var startMode: String = "TYPE_LOGIN"

    @JvmStatic
    fun getStartMode(): String = startMode

    @JvmStatic
    fun setStartMode(mode: String?) {
        startMode = mode ?: "TYPE_LOGIN"
    }
}
