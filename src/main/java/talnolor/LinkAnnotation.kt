package talnolor

import androidx.compose.ui.text.TextLinkStyles

abstract class LinkAnnotation {

    abstract fun a(): TextLinkStyles?

    class Url(val url: kotlin.String, @JvmField val b: TextLinkStyles?) : LinkAnnotation() {

        override fun a(): TextLinkStyles? = b

        override fun toString(): String {
            // b is left out, so instances differing only in b print identically.
            return "LinkAnnotation.Url(url=$url)"
        }

        override fun equals(other: Any?): kotlin.Boolean {
            if (this === other) return true
            if (other !is Url) return false

            // Equality covers both url and b; hashCode mixes the same two fields, so change them
            // together.
            if (url != other.url) return false
            if (b != other.b) return false

            return true
        }

        override fun hashCode(): kotlin.Int {
            var result = url.hashCode()
            result = 31 * result + (b?.hashCode() ?: 0)
            result = 31 * result
            return result
        }
    }

    class Clickable(val tag: kotlin.String, @JvmField val b: TextLinkStyles?) : LinkAnnotation() {

        override fun a(): TextLinkStyles? = b

        override fun toString(): String {
            return "LinkAnnotation.Clickable(tag=$tag)"
        }

        override fun equals(other: Any?): kotlin.Boolean {
            if (this === other) return true
            if (other !is Clickable) return false

            // As in Url, tag and b together decide both equality and hash.
            if (tag != other.tag) return false
            if (b != other.b) return false

            return true
        }

        override fun hashCode(): kotlin.Int {
            var result = tag.hashCode()
            result = 31 * result + (b?.hashCode() ?: 0)
            result = 31 * result
            return result
        }
    }
}
