package com.dravono.apps.android.coreapi.type

import d3.l_2
import f3.f_2
import f3.g_2

data class Core_AddReplyToFormInput(
  val formId: String,
  val replies: List<Core_ReplyFormFieldInput>
) : l_2 {
  override fun marshaller(): f_2 = object : f_2 {
    override fun marshal(writer: g_2) {
      writer.c("formId", CustomType.ID, formId)
      // Replies are written in list order, each through its own marshaller.
      writer.d("replies") { listItemWriter -> replies.forEach { listItemWriter.c(it.marshaller()) } }
    }
  }
}
