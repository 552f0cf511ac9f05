/*
 * Handler for Flowable.retryWhen. Each upstream error is logged and mapped to a timer, so the
 * source is resubscribed after delayMillis, with no limit on attempts.
 */
package app.rx

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function
import logging.Logger
import java.util.concurrent.TimeUnit

class RetryWithDelayFlowable(
    private val delayMillis: Long,
    private val errorLogMessage: String = "Error occured in the flowable. Retrying in $delayMillis millis"
) : Function<Flowable<out Throwable>, Flowable<*>> {

    override fun apply(attempts: Flowable<out Throwable>): Flowable<*> {
        return attempts.flatMap { error ->
            Logger.error(error, errorLogMessage)
            Flowable.timer(delayMillis, TimeUnit.MILLISECONDS)
        }
    }
}
