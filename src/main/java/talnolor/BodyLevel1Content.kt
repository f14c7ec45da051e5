package talnolor

import androidx.compose.runtime.Composable

/** Content of a body level 1 section: the model's item shown in a card. */
fun bodyLevel1Content(viewModel: BodyLevel1Model): @Composable BodyScope.() -> Unit = {
    BodyCard {
        // Only the model's item is placed in the card.
        BodyLevel1Item(viewModel)
    }
}
