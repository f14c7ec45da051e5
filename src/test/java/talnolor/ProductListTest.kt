/*
 * Renders the ProductList Compose picker in a bare ComponentActivity and drives it through its
 * semantics tree. The picker reads filter states from the state map and reports each change
 * through the callback. The callback records the change in reported and writes it back into state,
 * so the next recomposition shows it. The first test uses the product filters that a full start
 * loaded from HciStandIn; the second builds a group of toggle, choice and slider filters by hand.
 */
package talnolor

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import de.talnolor.model.FilterType
import de.talnolor.model.TripSearchRequestFilter
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.hci.HciStandIn

/** The product filter picker (ProductList) on the product filters that the start loaded from the HCI stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProductListTest {

    /**
     * Each test instance starts its own HCI server, which tearDown stops; only the first test
     * points the app at it.
     */
    private val standIn = HciStandIn(File("stubs/hci/serverinfo.json")).start()

    @After
    fun tearDown() = standIn.stop()

    private val state = mutableStateMapOf<String, Int>()
    private val reported = mutableListOf<Pair<String, Int>>()
    private lateinit var root: ViewRootForTest

    private fun show(filters: ArrayList<TripSearchRequestFilter>) {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ProductList(filters, state) { key, filterState ->
                reported += key to filterState
                state[key] = filterState
            }
        }
        // setContent puts a ComposeView as the content view's first child, and that view's first
        // child is the Compose root that implements ViewRootForTest, which gives access to the
        // semantics tree.
        root = (activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ComposeView).getChildAt(0) as ViewRootForTest
    }

    /** The clickable rows shown, by their texts. */
    private fun rows(): Map<List<String>, () -> Unit> {
        // Advances the main looper by a second, so recomposition after the previous click has run
        // before the tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // With merging, each clickable row gathers the texts of its children into one list, which
        // becomes the map key. Rows with identical texts collapse into a single entry.
        return root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .filter { SemanticsActions.OnClick in it.config }
            .associate { node -> node.config[SemanticsProperties.Text].map { it.text } to { node.config[SemanticsActions.OnClick].action!!.invoke(); Unit } }
    }

    @Test
    fun theUserExpandsAGroupAndTogglesMeansOfTransport() {
        StartHarness.configure(standIn.url)
        StartHarness.start()
        // cachedFilters is filled by the start, and productFilterGroups turns it into the list the
        // picker takes.
        show(productFilterGroups(ProductFilterStore.cachedFilters!!))

        assertEquals(setOf(listOf("PRODUCTS", "All except Ferries"), listOf("NIGHT_SERVICES", "All")), rows().keys)
        rows().getValue(listOf("PRODUCTS", "All except Ferries"))()
        // After expanding PRODUCTS, the single-text rows are the "All" row followed by each
        // option.
        assertEquals(listOf("All", "Regional trains", "Trams", "Buses", "Ferries"), rows().keys.filter { it.size == 1 }.map { it.single() })
        rows().getValue(listOf("Ferries"))()
        rows().getValue(listOf("All"))()
        rows().getValue(listOf("Trams"))()

        // Trace: tapping Ferries reports FERRY to 1. Tapping All reports every option, TRAIN,
        // TRAM, BUS and FERRY, to 2. Tapping Trams reports TRAM to 1, which makes the group
        // summary "Only Trams".
        assertEquals(listOf("FERRY" to 1, "TRAIN" to 2, "TRAM" to 2, "BUS" to 2, "FERRY" to 2, "TRAM" to 1), reported)
        assertEquals(listOf("PRODUCTS", "Only Trams"), rows().keys.first { it[0] == "PRODUCTS" })
    }

    @Test
    fun anExpandedGroupShowsItsChoiceAndSliderChildrenToo() {
        // The same two options back both the choice and the slider.
        val speeds = listOf(TripSearchRequestFilter("SLOW", FilterType.Checkbox("Slow")), TripSearchRequestFilter("FAST", FilterType.Checkbox("Fast")))
        show(arrayListOf(TripSearchRequestFilter("OPTIONS", FilterType.Group("Options"), children = listOf(
            TripSearchRequestFilter("BIKE", FilterType.Toggle("Bike carriage"), defaultState = 2),
            TripSearchRequestFilter("SPEED", FilterType.Choice("Walking speed"), options = speeds, defaultState = 0),
            TripSearchRequestFilter("CHANGES", FilterType.Slider("Changes at most"), options = speeds, defaultState = 1),
        ))))

        rows().getValue(listOf("Options", "None"))()
        // The toggle row shows only its text. The choice and the slider show the option at their
        // defaultState index: 0 gives Slow and 1 gives Fast.
        assertEquals(setOf(listOf("Options", "None"), listOf("Bike carriage"), listOf("Walking speed", "Slow"), listOf("Changes at most", "Fast")), rows().keys)
    }
}
