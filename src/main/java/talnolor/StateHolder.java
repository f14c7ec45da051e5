/*
 * Base for state holders that gives each one a snapshot-backed isActive flag, starting false, with
 * structural equality.
 */
package talnolor;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class StateHolder<S> {
    public final MutableState isActive = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
}
