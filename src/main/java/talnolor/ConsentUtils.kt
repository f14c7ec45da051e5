package talnolor

/** The buyer's consent at checkout. */
object ConsentUtils {

    /** The fields of [blocks] by which the buyer consents (kind "customer_consent"); the consent view shows them, not the form. */
    @JvmStatic
    fun getConsentFields(blocks: List<LayoutBlock>): List<FieldDefinition> = blocks.flatMap { it.fields }.filter { it.type == "customer_consent" }

    /** Records in [body] the consent (the version of the terms) that the buyer gives with the checkout. */
    @JvmStatic
    fun applyConsent(body: CheckoutBody, consent: String?) = body.setConsent(consent)
}
