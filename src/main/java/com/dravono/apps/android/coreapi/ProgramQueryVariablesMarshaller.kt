/*
 * Writes the query's programId into the Apollo input writer as the custom ID scalar, so it goes
 * through the registered ID adapter.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.dravono.apps.android.coreapi.type.CustomType


class ProgramQueryVariablesMarshaller(private val query: ProgramQuery) :
    InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
        writer.writeCustom("programId", CustomType.ID, query.programId)
    }
}
