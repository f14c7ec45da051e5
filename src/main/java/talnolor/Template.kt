package talnolor

/**
 * A text template that [Formatter.Formatted] fills with arguments.
 */
class Template(val pattern: String)
