/*
 * MockWebServer serves one GraphQL body whose data is null and whose errors list holds one
 * message. The Apollo client's query Observable must then emit no value and fail with
 * GraphqlResponseException carrying that message.
 */
package graphql

import com.apollographql.apollo.ApolloClient
import com.dravono.apps.android.chatapi.OwnedUsersQuery
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Test
import java.util.concurrent.TimeUnit

class RxApolloTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun graphqlErrorsFailTheObservableWithGraphqlResponseException() {
        server.enqueue(MockResponse().setBody("""{"data":null,"errors":[{"message":"Not allowed"}]}"""))
        val client = ApolloClient.builder()
            .serverUrl(server.url("/graphql"))
            .okHttpClient(OkHttpClient())
            .build()

        // awaitDone caps the wait at 10 seconds, so a request that never ends fails the test
        // instead of blocking it.
        client.query(OwnedUsersQuery()).toObservable()
            .test()
            .awaitDone(10, TimeUnit.SECONDS)
            .assertNoValues()
            .assertError { it is GraphqlResponseException && it.message == "Not allowed" }
    }
}
