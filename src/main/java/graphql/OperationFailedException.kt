package graphql

/**
 * An operation that the server answered without errors but whose data reports a failure; the data
 * is kept for the caller.
 */
class OperationFailedException(val data: Any, message: String) : RuntimeException(message)
