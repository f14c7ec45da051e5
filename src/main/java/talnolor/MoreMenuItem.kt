/*
 * A serializable menu entry that pairs a feature with optional icon and text keys. Equality,
 * hashing and text form are written out by hand so that all five fields count. This includes the
 * private iconInactive.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.config.more.MenuItem")
class MoreMenuItem(
    val feature: Feature,
    val icon: String? = null,
    private val iconInactive: String? = null,
    val titleKey: String? = null,
    val descriptionKey: String? = null
) {
    /**
     * Items are equal only when every field matches, and a null field matches only null.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) {
            return true
        }
        if(other !is MoreMenuItem) {
            return false
        }
        if(this.feature != other.feature) {
            return false
        }
        if(this.icon != other.icon) {
            return false
        }
        if(this.iconInactive != other.iconInactive) {
            return false
        }
        if(this.titleKey != other.titleKey) {
            return false
        }
        if(this.descriptionKey != other.descriptionKey) {
            return false
        }
        return true
    }
    override fun hashCode(): Int {
        // Folds the fields in declaration order with multiplier 31, counting null as 0. For
        // example, with every optional field null the result is feature.hashCode() times 31^4,
        // because each step adds zero.
        return (((((this.feature.hashCode() * 31 + (this.icon?.hashCode() ?: 0)) * 31 + (this.iconInactive?.hashCode() ?: 0)) * 31 + (this.titleKey?.hashCode() ?: 0)) * 31 + (this.descriptionKey?.hashCode() ?: 0)))
    }
    override fun toString(): String {
        // The text says MenuItem rather than MoreMenuItem.
        return "MenuItem(feature=${this.feature}, icon=${this.icon}, iconInactive=${this.iconInactive}, titleKey=${this.titleKey}, descriptionKey=${this.descriptionKey})"
    }
}
