/*
 * Draws an ImageData through ImagePainters without a content description, so accessibility
 * services treat the image as decorative.
 */
package talnolor

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

@Composable
public fun ImageDataContent(
    imageData: ImageData,
    modifier: Modifier,
) {
    Image(
        painter = ImagePainters.painter(imageData),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.b,
    )
}
