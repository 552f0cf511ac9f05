package app.error

/**
 * The action needs a signed-in user.
 */
class LoginRequiredException(
    message: String? = "Login required",
    cause: Throwable? = null
) : AppException(message, cause)
