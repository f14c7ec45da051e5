package de.rendavia.mticket.helper

import java.util.regex.Pattern

object RegexFormatter {

    /**
     * Turns a PHP (PCRE) pattern such as "/^[0-9]{5}$/i" into a Java Pattern: the delimiters are
     * removed and the trailing modifiers i, m, s, x and u become flags. Text without delimiters (no
     * closing delimiter followed only by modifiers) is compiled as it is.
     */
    @JvmStatic
    fun createPatternFromPHP(phpPattern: String): Pattern {
        val delimiter = phpPattern.firstOrNull() ?: return Pattern.compile(phpPattern)
        if (delimiter.isLetterOrDigit() || delimiter.isWhitespace() || delimiter == '\\') {
            return Pattern.compile(phpPattern)
        }
        val closing = when (delimiter) {
            '(' -> ')'
            '[' -> ']'
            '{' -> '}'
            '<' -> '>'
            else -> delimiter
        }
        val end = phpPattern.lastIndexOf(closing)
        if (end <= 0 || phpPattern.substring(end + 1).any { it !in "imsxuADSUXJ" }) {
            return Pattern.compile(phpPattern)
        }
        var flags = 0
        for (modifier in phpPattern.substring(end + 1)) {
            flags = flags or when (modifier) {
                'i' -> Pattern.CASE_INSENSITIVE
                'm' -> Pattern.MULTILINE
                's' -> Pattern.DOTALL
                'x' -> Pattern.COMMENTS
                'u' -> Pattern.UNICODE_CASE or Pattern.UNICODE_CHARACTER_CLASS
                else -> 0
            }
        }
        return Pattern.compile(phpPattern.substring(1, end), flags)
    }
}
