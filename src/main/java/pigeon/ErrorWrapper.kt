package pigeon

/** Turns an error into the reply that Pigeon sends back to Flutter. */
object ErrorWrapper {
    /** The error reply: code (the error's class name), message and details. */
    fun wrapError(exception: Throwable): List<Any?> =
        listOf(exception.javaClass.simpleName, exception.message, "Cause: " + exception.cause)
}
