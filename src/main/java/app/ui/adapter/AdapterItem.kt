package app.ui.adapter

/** A row of a list adapter that is not a domain object of its own (headers, loading rows). */
interface AdapterItem
