package graphql

import com.apollographql.apollo.api.Error

/**
 * A GraphQL response, or a mutation payload, that came back with errors. The message joins the
 * error messages.
 */
class GraphqlResponseException(val errors: List<Error>) :
    RuntimeException(errors.joinToString("; ") { it.message })
