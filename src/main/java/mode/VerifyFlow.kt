package mode

/** The running phone-account flow, as the verify step reads it (kept in StartMode). */
object VerifyFlow {
    @JvmStatic
    fun getFlow(): String = StartMode.getStartMode()
}
