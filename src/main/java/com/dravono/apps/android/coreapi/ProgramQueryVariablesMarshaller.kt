package com.dravono.apps.android.coreapi

import com.dravono.apps.android.coreapi.type.CustomType

import f3.InputFieldMarshaller
import f3.InputFieldWriter

class ProgramQueryVariablesMarshaller(private val query: ProgramQuery) :
    InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
        // Writes only programId, paired with CustomType.ID, under the key "programId".
        writer.c("programId", CustomType.ID, query.programId)
    }
}
