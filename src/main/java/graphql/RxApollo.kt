package graphql

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloSubscriptionCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx3.Rx3Apollo
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable

/**
 * Emits the data of each response. A response with GraphQL errors fails the stream with
 * GraphqlResponseException; a response without data emits nothing.
 */
fun <T> ApolloCall<T>.toObservable(): Observable<T> =
    Rx3Apollo.from(this).concatMap { response -> Observable.fromIterable(response.dataOrThrow()) }

/**
 * Same as toObservable, for a subscription: one item per event.
 */
fun <T> ApolloSubscriptionCall<T>.toFlowable(): Flowable<T> =
    Rx3Apollo.from(this).concatMap { response -> Flowable.fromIterable(response.dataOrThrow()) }

private fun <T> Response<T>.dataOrThrow(): List<T> {
    if (hasErrors()) {
        throw GraphqlResponseException(errors.orEmpty())
    }
    return listOfNotNull(data)
}
