package talnolor

import androidx.compose.ui.text.TextLinkStyles

abstract class LinkAnnotation {

    abstract fun styles(): TextLinkStyles?

    class Url(val url: kotlin.String, @JvmField val styles: TextLinkStyles?) : LinkAnnotation() {

        override fun styles(): TextLinkStyles? = styles

        override fun toString(): String {
            // styles is left out, so instances differing only in styles print identically.
            return "LinkAnnotation.Url(url=$url)"
        }

        override fun equals(other: Any?): kotlin.Boolean {
            if (this === other) return true
            if (other !is Url) return false

            // Equality covers both url and styles; hashCode mixes the same two fields, so change them
            // together.
            if (url != other.url) return false
            if (styles != other.styles) return false

            return true
        }

        override fun hashCode(): kotlin.Int {
            var result = url.hashCode()
            result = 31 * result + (styles?.hashCode() ?: 0)
            result = 31 * result
            return result
        }
    }

    class Clickable(val tag: kotlin.String, @JvmField val styles: TextLinkStyles?) : LinkAnnotation() {

        override fun styles(): TextLinkStyles? = styles

        override fun toString(): String {
            return "LinkAnnotation.Clickable(tag=$tag)"
        }

        override fun equals(other: Any?): kotlin.Boolean {
            if (this === other) return true
            if (other !is Clickable) return false

            // As in Url, tag and styles together decide both equality and hash.
            if (tag != other.tag) return false
            if (styles != other.styles) return false

            return true
        }

        override fun hashCode(): kotlin.Int {
            var result = tag.hashCode()
            result = 31 * result + (styles?.hashCode() ?: 0)
            result = 31 * result
            return result
        }
    }
}
