package talnolor

/** The screen of a product that an external shop sells (no file of this commit describes more of it). */
class ExternalProductFragment : BaseProductFragment() {

    /** Keeps the screen's form from being changed while true. */
    fun setFieldsDisabled(disabled: Boolean) {
        view?.isEnabled = !disabled
    }
}
