package graphql

import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Reads and writes the DateTime scalar as ISO-8601 text with its offset.
 */
class DateTypeAdapter : CustomTypeAdapter<ZonedDateTime> {

    override fun decode(value: CustomTypeValue<*>): ZonedDateTime = ZonedDateTime.parse(value.value.toString())

    override fun encode(value: ZonedDateTime): CustomTypeValue<*> = CustomTypeValue.GraphQLString(value.formatISO8601())
}

/**
 * ISO-8601 text with the offset the date carries, e.g. 2021-06-01T10:15:30+02:00.
 */
fun ZonedDateTime.formatISO8601(): String = format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
