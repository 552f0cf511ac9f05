package app.contact.view

/**
 * One tile of an event's home: the view it opens (people, exhibitors, map, chat rooms, ...), with
 * its name, colour and icon as the event configures them.
 */
sealed class EventItem {
    abstract val viewId: String
    abstract val name: String
    abstract val color: Int
    abstract val icon: String?
}
