/*
 * A composable that shows only the live navigation label as a single text.
 */
package de.talnolor.navigation.map

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.talnolor.android.R

/** The live navigation's overlay over the map. */
@Composable
fun LiveNavigationOverlay() {
    // The 16 dp padding applies on all four sides of the text.
    Text(stringResource(R.string.haf_live_navigation), Modifier.padding(16.dp))
}
