package com.dravono.apps.android.coreapi

import f3.ResponseFieldMapper
import f3.ResponseReader

/**
 * Stateless; all field reading is delegated to the Data constructor.
 */
class DataMapper : ResponseFieldMapper<MyConnectionsQuery.Data> {
  override fun map(responseReader: ResponseReader): MyConnectionsQuery.Data =
      MyConnectionsQuery.Data(responseReader)
}
