/*
 * Composables that embed a banner from the Trm service in a Compose layout through an Android
 * view. HeightAwareBanner and BannerInContent both pass their arguments to Banner. Banner bundles
 * the arguments into BannerParameters and keeps a BannerState for them. While that state's visible
 * flow is true, it places AndroidBanner inside the caller's content wrapper. AndroidBanner hosts a
 * FrameLayout, and its update step runs the injector (injectBanner by default) so the service can
 * fill the layout. When the layout's last child is removed, onRemoved sets visible to false, and
 * the height callback, if present, receives 0.
 */
package talnolor

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import de.talnolor.trm.TrmBannerPosition
import de.talnolor.trm.TrmLocationType
import de.talnolor.utils.ViewUtils

/**
 * The onSizeChanged modifier reports the laid-out height in pixels whenever the size changes. The
 * same callback is also handed to Banner, so that removal reports 0 rather than leaving the last
 * measured height.
 */
@Composable
internal fun ColumnScope.HeightAwareBanner(
    position: TrmBannerPosition,
    geoPoints: List<GeoPoint> = emptyList(),
    location: Location? = null,
    locationType: TrmLocationType = TrmLocationType.NONE,
    text: String? = null,
    onHeightChange: ((Float) -> Unit),
) = Banner(
    position = position,
    geoPoints = geoPoints,
    location = location,
    locationType = locationType,
    text = text,
    modifier = Modifier
        .padding(horizontal = 16.dp, vertical = 12.dp)
        .onSizeChanged { onHeightChange(it.height.toFloat()) }
        .align(Alignment.CenterHorizontally),
    onHeightChange = onHeightChange
)

/**
 * Places the banner inside a BodyCard through the content wrapper and reports no height.
 */
@Composable
fun BodyScope.BannerInContent(
    position: TrmBannerPosition,
    geoPoints: List<GeoPoint> = emptyList(),
    location: Location? = null,
    locationType: TrmLocationType = TrmLocationType.NONE,
    text: String? = null,
) = Banner(
    position = position,
    geoPoints = geoPoints,
    location = location,
    locationType = locationType,
    text = text,
    content = {
        BodyCard {
            // Here it is the banner itself, so the card is only composed while the banner is
            // visible.
            it()
        }
    }
)

/**
 * The content parameter receives the banner composable and decides where it is placed; by default
 * the banner is simply called in place.
 */
@Composable
internal fun Banner(
    position: TrmBannerPosition,
    geoPoints: List<GeoPoint>,
    location: Location?,
    locationType: TrmLocationType,
    text: String?,
    modifier: Modifier = Modifier,
    onHeightChange: ((Float) -> Unit)? = null,
    content: @Composable (@Composable () -> Unit) -> Unit = { it() },
) {
    val parameters = BannerParameters(
        position = position,
        geoPoints = geoPoints,
        location = location,
        locationType = locationType,
        text = text
    )

    // The state is keyed on the parameters, so a banner hidden for one set of parameters can show
    // again once different parameters arrive.
    val bannerState = remember(parameters) { BannerState(parameters) }
    val visible by bannerState.visible.collectAsState()
    if (visible) {
        content {
            AndroidBanner(
                parameters = parameters,
                modifier = modifier,
                // Hides the banner and reports no height once its view has been emptied
                onRemoved = remember(bannerState, onHeightChange) {
                    {
                        bannerState.visible.value = false
                        onHeightChange?.invoke(0F)
                    }
                }
            )
        }
    }
}

/**
 * The injector runs as an extension on the FrameLayout on every update, using the current
 * parameters.
 */
@Composable
internal fun AndroidBanner(
    parameters: BannerParameters,
    modifier: Modifier = Modifier,
    injector: (ViewGroup.(BannerParameters) -> Unit) = remember { ::injectBanner },
    onRemoved: (() -> Unit) = remember { {} },
) {
    // The shape is remembered once and used both to clip the card and to draw its outline.
    val shape = remember { roundedShape(4) }
    // Clicks on the banner card are forwarded as a long click to the view hosting this
    // composition.
    val container = LocalView.current
    AndroidView(
        factory = { context ->
            FrameLayout(context).apply {
                // The factory runs once per view, so the listener keeps the onRemoved it captured
                // at creation.
                setOnHierarchyChangeListener(ChildRemovedListener(onRemoved))
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .applyEffectStyle(EffectStyles.itemCard.main, LocalEffectTheme.current.colors)
            .clipToShape(shape)
            .outline(shape)
            .clickable(onClick = remember<() -> Unit>(container) {
                { container.performLongClick() }
            }),
        update = { bannerContainer ->
            bannerContainer.injector(parameters)
        }
    )
}

/**
 * The banner text is set globally before the service is fetched. When no service is available,
 * EmptyTrmService is used instead. Nothing is added if no activity can be found for the
 * container's context. When geoPoints is empty, takeIf yields null, so the location-type overload
 * is used; otherwise the overload taking the list of points is used.
 */
private fun injectBanner(container: ViewGroup, parameters: BannerParameters) {
    TrmBanners.setText(parameters.text)
    val banner = TrmBanners.getService() ?: EmptyTrmService()
    val context = container.context
    val activity = ViewUtils.findActivity(context)
    if (activity != null) {
        // Explicit positions take precedence over a location based banner
        parameters.geoPoints.takeIf { it.isNotEmpty() }?.run {
            banner.addBanner(activity, container, parameters.position, this)
        } ?: banner.addBanner(
            activity,
            container,
            parameters.position,
            parameters.locationType, parameters.location
        )
    }
}
