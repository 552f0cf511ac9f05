/*
 * Builds MyConnectionsQuery.Tag1 from a response reader under Apollo's field-mapper interface.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class Tag1Mapper : ResponseFieldMapper<MyConnectionsQuery.Tag1> {
  /**
   * No fields are read here; Tag1's constructor consumes the reader.
   */
  override fun map(responseReader: ResponseReader): MyConnectionsQuery.Tag1 =
      MyConnectionsQuery.Tag1(responseReader)
}
