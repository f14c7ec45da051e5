package talnolor

import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.haconmap.view.MapView
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.navigation.map.LiveNavigationMapContent
import de.talnolor.utils.ExtendedGestureDetector
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.hci.HciStandIn

@RunWith(RobolectricTestRunner::class)
class MapScreenTest {

    /**
     * The application context lets plain Views and map contents be built without an activity.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun startedMapScreenShowsTheMapAndSwitchedToEventsListsTheServersEventGroups() {
        val standIn = HciStandIn(File("stubs/hci/serverinfo.json")).start()
        try {
            StartHarness.configure(standIn.url)
            StartHarness.start()
        } finally {
            standIn.stop()
        }
        val host = StartHarness.showScreen(MapFragment::class.java.name)
        val screen = host.supportFragmentManager.fragments.single() as MapFragment
        // The ComposeView's first child is reached as ViewRootForTest so that click and texts can
        // read its semantics owner.
        val root = (screen.requireView() as ComposeView).getChildAt(0) as ViewRootForTest

        val map = find<DefaultMapContent>(screen.requireView())
        val clicks = mutableListOf<Unit>()
        // observeForever needs no lifecycle owner, so every click event is counted as soon as it
        // is posted.
        screen.mapViewModel.clickEvent.observeForever { clicks.add(it) }
        find<MapView>(map).performClick()
        find<MapView>(map).performClick()
        // Two clicks producing exactly two events shows that each click on the MapView is
        // forwarded once.
        assertEquals(2, clicks.size)

        click(root, "Events")
        // Switching to "Events" hides the map, leaves only these three texts in the tree, and
        // removes every DefaultMapContent from the views.
        assertEquals(false, screen.mapState.mapVisible.value)
        assertEquals(listOf("Concerts", "Fairs", "Map"), texts(root.semanticsOwner.rootSemanticsNode))
        assertTrue(findAll<DefaultMapContent>(screen.requireView()).isEmpty())

        click(root, "Map")
        // find throws if nothing matches, so this line asserts that switching back builds the map
        // content again.
        find<DefaultMapContent>(screen.requireView())
    }

    @Test
    fun sheetDraggedDownByMoreThanHalfItsHeightOrFlungDownStaysAndTheOverlayIsSetOpposite() {
        val viewModel = MapViewModel()
        // The sheet is 400 px tall and moved up by its full height, so it starts fully out of
        // sight.
        val sheet = View(context).apply { layout(0, 0, 200, 400); translationY = -400f }
        val detector = ExtendedGestureDetector(context, MapGestureListener(sheet, viewModel))
        sheet.setOnTouchListener { _, event -> detector.onTouchEvent(event) }

        drag(sheet, 300f, slow = true)
        // -400 + 300 = -100, so after a slow drag of more than half the height (200 px) the sheet
        // rests where the finger left it, and the overlay is off.
        assertEquals(-100f, sheet.translationY)
        assertEquals(false, viewModel.overlayVisible.value)

        drag(sheet, 150f, slow = true)
        // -100 + 150 would give 50, but the sheet stops at 0, and the overlay is now on.
        assertEquals(0f, sheet.translationY)
        assertEquals(true, viewModel.overlayVisible.value)

        drag(sheet, 150f, slow = false)
        assertEquals(false, viewModel.overlayVisible.value)

        drag(sheet, -150f, slow = false)
        // A fling of -150 from 0 leaves the sheet at -150 and turns the overlay back on.
        assertEquals(-150f, sheet.translationY)
        assertEquals(true, viewModel.overlayVisible.value)
    }

    @Test
    fun zoomHandlerKeepsPositiveLevelsOnly() {
        val viewModel = MapViewModel()
        // Each call builds a new handler on the same view model, so only the view model keeps the
        // level; the later 0 does not replace 12.
        MapZoomHandler(viewModel)(12)
        MapZoomHandler(viewModel)(0)
        assertEquals(12, viewModel.zoom)
    }

    @Test
    fun liveNavigationContentForwardsBindAndSettersToItsInnerMapContent() {
        val content = LiveNavigationMapContent(context)
        // The wrapper holds an inner DefaultMapContent under map_content; the !! fails the test if
        // it is missing.
        val inner = content.findViewById<DefaultMapContent>(R.id.map_content)!!
        val viewModel = MapViewModel()
        val clicks = mutableListOf<Unit>()
        viewModel.clickEvent.observeForever { clicks.add(it) }
        // A plain Fragment is shown only to get a host activity, which the cast needs for
        // getViewNavigation.
        val host = StartHarness.showScreen(androidx.fragment.app.Fragment::class.java.name) as ScreenHostActivity

        // Binding happens before the clicks, so both the inner map view and the wrapper's map view
        // report to the same view model.
        content.bind(host, host.supportFragmentManager, viewModel, host.getViewNavigation())
        content.setPaddingTop(48)
        inner.mapView.performClick()
        content.mapView.performClick()

        assertEquals(2, clicks.size)
        // One setPaddingTop call reaches both map views.
        assertEquals(listOf(48, 48), listOf(content.mapView.paddingTop, inner.mapView.paddingTop))
    }

    @Test
    fun clusterShowMoreTogglesTheLastItemTellsTheListenerAndTracksOpening() {
        val changed = mutableListOf<Int>()
        val shown = mutableListOf<Boolean>()
        // The adapter reports 4 items but never builds holders, since no RecyclerView lays it out.
        val adapter = object : ClusterOverview.ClusterAdapterViewHolder<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 4
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = throw UnsupportedOperationException()
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        // Only positionStart is recorded, so each entry names the item that was changed.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                changed.add(positionStart)
            }
        })
        adapter.moreListener = ClusterMoreListener { shown.add(it) }
        val listener = ViewClickListener(0, adapter)

        listener.onClick(View(context))
        listener.onClick(View(context))

        // 3 is the last position of 4 items; both clicks refresh it, the listener sees true then
        // false, and only the opening click is logged under the "Webbug" tag.
        assertEquals(listOf(3, 3), changed)
        assertEquals(listOf(true, false), shown)
        assertEquals(listOf("tripplanner-overview-cluster-more-opened"), ShadowLog.getLogsForTag("Webbug").map { it.msg })
    }

    /** A vertical drag of [dy] px: a slow one rests before the finger lifts, the other is flung. */
    private fun drag(view: View, dy: Float, slow: Boolean) {
        val start = SystemClock.uptimeMillis()
        // For dy = 300 the finger sits at y 200, 300, 400, 500 at 0, 10, 20, 30 ms, starting with
        // a DOWN event.
        val steps = listOf(0f, dy / 3, dy * 2 / 3, dy)
        steps.forEachIndexed { i, y ->
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10L, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, 50f, 200f + y, 0))
        }
        // A slow drag lifts at 2000 ms; a fling lifts at 40 ms, only 10 ms after the last move.
        val end = if (slow) start + 2000 else start + 40
        // The extra move repeats the final position 20 ms before lifting, so there is no speed
        // left at release.
        if (slow) view.dispatchTouchEvent(MotionEvent.obtain(start, end - 20, MotionEvent.ACTION_MOVE, 50f, 200f + dy, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(start, end, MotionEvent.ACTION_UP, 50f, 200f + dy, 0))
    }

    private fun click(root: ViewRootForTest, text: String) {
        // single throws unless exactly one node both shows the text and has a click action.
        val node = all(root.semanticsOwner.rootSemanticsNode).single { text in textsOf(it) && SemanticsActions.OnClick in it.config }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        // Idling the main looper for 100 ms runs the work the click posted before the test asserts
        // anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Preorder: the node first, then each child's subtree, depth first.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * A node without a Text property gives an empty list.
     */
    private fun textsOf(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun texts(node: SemanticsNode) = all(node).flatMap { textsOf(it) }

    /**
     * Views get the same preorder; a view that is not a ViewGroup yields only itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: listOf())

    private inline fun <reified T : View> findAll(view: View): List<T> = views(view).filterIsInstance<T>()

    /**
     * The first match in preorder; first() throws if there is none.
     */
    private inline fun <reified T : View> find(view: View): T = findAll<T>(view).first()
}
