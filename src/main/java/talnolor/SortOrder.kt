package talnolor

/** An order in which the connections can be sorted, shown under [label]. */
class SortOrder(val label: String)
