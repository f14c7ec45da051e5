/*
 * Builds jq<Float, mq> values from a starting float and a spec wrapped in mq, copies them with
 * chosen fields swapped, and wraps ya5 blocks either by starting them through l0d.a or by handing
 * them to c7d.
 */
package talnolor

import talnolor.c7d
import talnolor.jq
import talnolor.l0d
import talnolor.mq
import talnolor.ya5
import talnolor.z6d
import talnolor.z6g

object AnimationFactory {

    @JvmStatic
    fun createFloatAnimatable(initialValue: Float, spec: Float = 0f): jq<Float, mq> {
        return jq(
            z6g.a_4,
            initialValue,
            mq(
                spec
            ),
            Long.MIN_VALUE,
            Long.MIN_VALUE,
            false
        )
    }

    @JvmStatic
    fun jq<Float, mq>.copyWith(
        value: Float = (this.b.getValue() as Number).toFloat(),
        spec: Float = (this.c as mq).a,
    ): jq<Float, mq> {
        return jq(this.a, value, mq(spec), this.d, this.e, this.f)
    }

    @JvmStatic
    fun <T> launchAnimation(block: ya5): z6d<T> {
        val builder = z6d<T>()
        // The builder serves as both receiver and completion of the started block
        builder.d = l0d.a(builder, builder, block)
        return builder
    }

    @JvmStatic
    fun <T> wrapBlock(block: ya5): c7d<T> {
        return c7d(block)
    }
}
