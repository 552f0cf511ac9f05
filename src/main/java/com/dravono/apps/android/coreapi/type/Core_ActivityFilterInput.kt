package com.dravono.apps.android.coreapi.type

import d3.k_2
import d3.l_2
import f3.f_2
import f3.g_2

data class Core_ActivityFilterInput(
  val isSeen: k_2<Boolean> = k_2.c.a(),
  val shouldEventIdIn: k_2<List<String>?> = k_2.c.a(),
  val createdAfter: k_2<String> = k_2.c.a()
) : l_2 {
  override fun marshaller(): f_2 = object : f_2 {
    override fun marshal(writer: g_2) {
      // Each field is written only when its b flag is true, so unset fields are left out rather
      // than sent.
      if (isSeen.b) {
        writer.h("isSeen", isSeen.a)
      }
      if (shouldEventIdIn.b) {
        // A null list is passed through as null; otherwise every element is written as an ID, in
        // order.
        writer.b("shouldEventIdIn", shouldEventIdIn.a?.let { list -> object : g_2.c_2 {
          override fun write(listItemWriter: g_2.b_2) {
            list.forEach {
              listItemWriter.b(CustomType.ID, it)
            }
          }
        }})
      }
      if (createdAfter.b) {
        writer.c("createdAfter", CustomType.CORE_DATETIME, createdAfter.a)
      }
    }
  }
}
