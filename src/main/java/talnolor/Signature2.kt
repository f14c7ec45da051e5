/*
 * Pairs a name with parameters; toString gives e.g. "f , a,b" or "f ".
 */
package talnolor

import java.util.ArrayList

class Signature2(val name: String, val parameters: ArrayList<*>) {
    override fun toString(): String {
        return name + ' ' +
                if (parameters.isEmpty()) "" else ", " + parameters.joinToString(",")
    }
}
