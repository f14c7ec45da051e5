/*
 * A Compose modifier node that replaces any incoming parent data with itself.
 */
package talnolor;

public final class SelfReturningNode extends androidx.compose.ui.Modifier.Node implements ParentDataNode {
    @Override
    public final Object modifyParentData(DensityScope density, Object parentData) {
        return this;
    }
}
