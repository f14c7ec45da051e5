package talnolor

import kotlin.jvm.internal.Lambda

/**
 * Places [placeable] at an offset chosen by whether [anchor] is set and whether [bias] matches NaN.
 */
internal class AlignmentLambda(
  private val anchor: wd7?,
  private val bias: Float,
  private val start: Int,
  private val parentSize: Int,
  private val size: Int,
  private val placeable: mhb,
  private val totalSize: Int,
) : Lambda<Unit>(1), (mhb.a) -> Unit {
  public override fun invoke(p1: mhb.a) {
    val it = p1
    // Without anchor and with bm3.a true: x = parentSize - size - a_4, e.g. 100 - 20 - 10 = 70, y
    // = 0.
    mhb.a.f(
      it,
      placeable,
      if (anchor != null) 0 else if (!bm3.a(bias, Float.NaN)) start else parentSize - size - placeable.a_4,
      if (anchor == null) 0 else if (bm3.a(bias, Float.NaN)) totalSize - size - placeable.b_3 else start,
    )
  }
}
