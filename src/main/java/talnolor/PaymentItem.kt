/*
 * Draws a payment section: a headline label above a row holding a payment icon and the item's text
 * with an optional description. The row becomes clickable only when onClick is given. The icon
 * loads through the supplied Coil image loader, with an empty-card drawable as fallback. The
 * description line is omitted when it resolves to nothing.
 */
package talnolor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import de.rendavia.mobility.subscription.ui.R

@Composable
fun PaymentItem(
    paymentItem: PaymentItemData,
    imageLoader: ImageLoader,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The headline comes from a fixed string resource, not from the item.
        val headline = stringResource(id = R.string.eos_mob_subscription__detail_item_payment_headline)
        Text(
            text = headline,
            color = LocalAppColors.current.onSurface,
            style = LocalAppTypography.current.label,
        )
        // With onClick null the clickable modifier is disabled, so taps do nothing and the row
        // shows no click feedback.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = onClick != null) { onClick?.invoke() },
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Fall back to an empty payment card when no icon is available
            val icon = paymentItem.icon?.value ?: R.drawable.eos_ui_ic_payment_rectangle_empty
            // A null content description marks the icon as decorative, so screen readers skip it.
            AsyncImage(
                model = icon,
                contentDescription = null,
                imageLoader = imageLoader,
                modifier = Modifier.height(40.dp).width(62.dp),
            )
            // The weight gives the text column all row width left after the 62 dp icon and the 16
            // dp gap.
            Column(modifier = Modifier.weight(1f, fill = true)) {
                val text = resolveText(paymentItem.text)
                Text(
                    text = text,
                    color = LocalAppColors.current.onSurface,
                    style = LocalAppTypography.current.body,
                )
                val description = paymentItem.description?.let {
                    DescriptionResolver.resolveDescription(it, LocalContext.current)
                }
                // A null description, or one that resolves to empty text, produces no line, so no
                // empty label is laid out.
                if (!description.isNullOrEmpty()) {
                    Text(
                        text = description.toString(),
                        color = LocalAppColors.current.onSurface,
                        style = LocalAppTypography.current.label,
                    )
                }
            }
        }
    }
}
