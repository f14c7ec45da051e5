/*
 * Property reference whose get and set read and write the items list of its EventList receiver.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class ListPropertyAccessor(receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) : MutablePropertyReference0Impl(receiver, owner, name, signature, flags) {
        override fun get(): Any? = (receiver as EventList<*>).items

        override fun set(value: Any?) {
            (receiver as EventList<*>).items = value as List<*>
        }
    }
