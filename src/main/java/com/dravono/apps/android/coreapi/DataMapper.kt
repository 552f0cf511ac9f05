/*
 * Maps a response reader to MyConnectionsQuery.Data, as Apollo's field-mapper interface requires.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataMapper : ResponseFieldMapper<MyConnectionsQuery.Data> {
  /**
   * Reading is delegated to the Data constructor, which receives the reader unchanged.
   */
  override fun map(responseReader: ResponseReader): MyConnectionsQuery.Data =
      MyConnectionsQuery.Data(responseReader)
}
