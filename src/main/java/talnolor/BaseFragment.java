package talnolor;

/**
 * Declares no members; all behavior comes from its superclass.
 */
public final class BaseFragment extends androidx.fragment.app.l {
}
