/*
 * Exposes DZUrlOwner's _dZUrl as a bound mutable property reference. Its get and set go through
 * DZUrlOwner's static accessors, using the bound receiver.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class DZUrlProperty(owner: DZUrlOwner) : MutablePropertyReference0Impl(
    owner, DZUrlOwner::class.java, "_dZUrl", "get_dZUrl()Ljava/lang/String;", 0
) {
    override fun get(): Any? {
        return DZUrlOwner.getDZUrl(receiver as DZUrlOwner)
    }

    override fun set(value: Any?) {
        DZUrlOwner.setDZUrl(receiver as DZUrlOwner, value as String)
    }
}
