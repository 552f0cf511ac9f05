package com.dravono.apps.android.coreapi

import com.dravono.apps.android.coreapi.fragment.EventBasicInfo
import com.dravono.apps.android.coreapi.type.CustomType
import d3.k_2
import d3.n_2
import d3.p_2
import d3.q_2
import d3.r_2
import d3.t_2
import f3.f_2
import f3.h_2
import f3.m_2
import f3.o
import java.io.IOException
import oe.i_2

data class EventBasicInfoQuery(
    val id: k_2<String> = k_2.c.a(),
    val slug: k_2<String> = k_2.c.a()
) : p_2<EventBasicInfoQuery.Data, EventBasicInfoQuery.Data, n_2.c_2> {

    /**
     * Declared in the body, so equals, hashCode and copy see only id and slug; the object reads
     * them each time it is called.
     */
    @Transient
    private val variables: n_2.c_2 = object : n_2.c_2() {
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            // A variable enters the map only when its b flag holds; otherwise the key is absent
            // rather than present with a null value.
            if (id.b) {
                result["id"] = id.a
            }
            if (slug.b) {
                result["slug"] = slug.a
            }
            return result
        }

        // Writes the same keys under the same conditions as valueMap. id goes through
        // CustomType.ID and slug as a plain string, matching "$id: ID, $slug: String" in
        // QUERY_DOCUMENT, so a change in one place needs the others.
        override fun marshaller(): f_2 {
            return f_2 { writer ->
                if (id.b) {
                    writer.c("id", CustomType.ID, id.a)
                }
                if (slug.b) {
                    writer.g("slug", slug.a)
                }
            }
        }

    }

    /**
     * Passes autoPersist = false and withQueryDocument = true, asking for the full query text with
     * the default scalar adapters.
     */
    fun composeRequestBody(): i_2 = composeRequestBody(false, true, t_2.d_4)

    fun composeRequestBody(scalarTypeAdapters: t_2): i_2 = composeRequestBody(false, true, scalarTypeAdapters)

    override fun composeRequestBody(
        autoPersist: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: t_2
    ): i_2 {
        return h_2.a(this, autoPersist, withQueryDocument, scalarTypeAdapters)
    }

    override fun name(): d3.o {
        return OPERATION_NAME
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    @Throws(IOException::class)
    fun parse(source: oe.h_2): q_2<Data> {
        return parse(source, t_2.d_4)
    }

    @Throws(IOException::class)
    fun parse(source: oe.h_2, scalarTypeAdapters: t_2): q_2<Data> {
        return f3.q_2.b(source, this, scalarTypeAdapters)
    }

    @Throws(IOException::class)
    fun parse(byteString: i_2): q_2<Data> {
        return parse(byteString, t_2.d_4)
    }

    @Throws(IOException::class)
    fun parse(byteString: i_2, scalarTypeAdapters: t_2): q_2<Data> {
        return parse(oe.f_2().R0(byteString), scalarTypeAdapters)
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Data and the wrapped type are the same here, so the value passes through unchanged.
     */
    override fun wrapData(data: Data): Data {
        return data
    }

    override fun variables(): n_2.c_2 {
        return variables
    }

    override fun responseFieldMapper(): m_2<Data> {
        return m_2 { responseReader ->
            Data.invoke(responseReader)
        }
    }

    data class Data(
        val core_event: Core_event
    ) : n_2.b_2 {
        override fun marshaller(): f3.n_2 {
            return f3.n_2 { writer ->
                writer.e(RESPONSE_FIELDS[0], core_event.marshaller())
            }
        }

        companion object {
            /**
             * The argument map binds "_id" to variable "id" and "slug" to variable "slug". These
             * names must match the valueMap keys and the variable names in QUERY_DOCUMENT.
             */
            private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
                r_2.g.h(
                    "Core_event",
                    "Core_event",
                    mapOf(
                        "_id" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "id"
                        ),
                        "slug" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "slug"
                        )
                    ),
                    false,
                    null
                )
            )
            fun invoke(reader: o): Data {
                return Data(
                    core_event = reader.c(RESPONSE_FIELDS[0]) { reader2 ->
                        Core_event.invoke(reader2)
                    } as Core_event
                )
            }

            fun Mapper(): m_2<Data> {
                return m_2 { responseReader ->
                    invoke(responseReader)
                }
            }
        }
    }

    data class Core_event(
        val __typename: String = "Core_Event",
        val fragments: Fragments
    ) {
        fun marshaller(): f3.n_2 {
            return f3.n_2 { writer ->
                writer.i(RESPONSE_FIELDS[0], __typename)
                // Fragment fields go to the same writer right after __typename, because the spread
                // puts them beside __typename in one object, not nested under it.
                fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
                r_2.g.i(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                r_2.g.i(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                )
            )
            fun invoke(reader: o): Core_event {
                return Core_event(
                    __typename = reader.k(RESPONSE_FIELDS[0]) as String,
                    fragments = Fragments.invoke(reader)
                )
            }

            fun Mapper(): m_2<Core_event> {
                return m_2 { responseReader ->
                    invoke(responseReader)
                }
            }
        }

        data class Fragments(
            val eventBasicInfo: EventBasicInfo
        ) {
            fun marshaller(): f3.n_2 {
                return f3.n_2 { writer ->
                    writer.f(eventBasicInfo.marshaller())
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
                    r_2.g.e("__typename", "__typename", null)
                )
                fun invoke(reader: o): Fragments {
                    return Fragments(
                        eventBasicInfo = reader.h(RESPONSE_FIELDS[0]) { reader2 ->
                            EventBasicInfo.invoke(reader2)
                        } as EventBasicInfo
                    )
                }

                fun Mapper(): m_2<Fragments> {
                    return m_2 { responseReader ->
                        invoke(responseReader)
                    }
                }
            }
        }

    }

    companion object {
        const val OPERATION_ID = "ffdf1fa2372546c6f65aa7ec45e4d2afb43360e3cd4c9d01c46b8b57baaea8f8"

        /**
         * Every fragment spread in the operation must have its definition in the document, so
         * EventBasicInfo and the MyVisitEventView it spreads are included. The alias "id: _id"
         * makes the fragment expose the field as id.
         */
        val QUERY_DOCUMENT: String = f3.k_2.a(
            "query EventBasicInfoQuery(\$id: ID, \$slug: String) {\n" +
                "  Core_event(_id: \$id, slug: \$slug) {\n" +
                "    __typename\n" +
                "    ...EventBasicInfo\n" +
                "  }\n" +
                "}\n" +
                "fragment EventBasicInfo on Core_Event {\n" +
                "  __typename\n" +
                "  id: _id\n" +
                "  title\n" +
                "  beginsAt(format: ISO8601)\n" +
                "  bannerUrl\n" +
                "  endsAt(format: ISO8601)\n" +
                "  type\n" +
                "  timezone\n" +
                "  contents {\n" +
                "    __typename\n" +
                "    views {\n" +
                "      __typename\n" +
                "      ...MyVisitEventView\n" +
                "    }\n" +
                "  }\n" +
                "  userStatus {\n" +
                "    __typename\n" +
                "    isAdmin\n" +
                "    isAttending\n" +
                "  }\n" +
                "  canRegister\n" +
                "  ticketUrl\n" +
                "}\n" +
                "fragment MyVisitEventView on Core_EventMyVisitView {\n" +
                "  __typename\n" +
                "  tabs\n" +
                "}"
        )

        val OPERATION_NAME: d3.o = object : d3.o {
            override fun name(): String {
                return "EventBasicInfoQuery";
            }

        }
    }
}
