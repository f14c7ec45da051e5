package talnolor

/** Something that a menu shows under a label. */
interface LabelProvider {
    val label: String
}
