package com.dravono.apps.android.coreapi.type

import d3.k_2
import d3.l_2
import f3.f_2
import f3.g_2

data class Core_AddressInput(
  val type: Core_AddressEnum,
  val street: k_2<String> = k_2.c.a(),
  val city: k_2<String> = k_2.c.a(),
  val zipCode: k_2<String> = k_2.c.a(),
  val state: k_2<String> = k_2.c.a(),
  val country: k_2<String> = k_2.c.a(),
  val place: k_2<String> = k_2.c.a()
) : l_2 {
  override fun marshaller(): f_2 = object : f_2 {
    override fun marshal(writer: g_2) {
      // type is required, so it is always written as its raw value string.
      writer.g("type", type.rawValue)
      // Each optional field is written only when its b flag is true; otherwise its key is left
      // out.
      if (street.b) {
        writer.g("street", street.a)
      }
      if (city.b) {
        writer.g("city", city.a)
      }
      if (zipCode.b) {
        writer.g("zipCode", zipCode.a)
      }
      if (state.b) {
        writer.g("state", state.a)
      }
      if (country.b) {
        writer.g("country", country.a)
      }
      if (place.b) {
        writer.g("place", place.a)
      }
    }
  }
}
