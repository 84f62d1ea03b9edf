package task

/** A pending piece of work that can be called off. */
fun interface TaskJob {
    fun cancel()
}
