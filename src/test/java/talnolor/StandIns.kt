package talnolor

import java.io.File
import org.junit.rules.ExternalResource
import stubs.hci.HciStandIn
import stubs.mobileservice.MobileServiceStandIn

/** Runs the HCI and mobile-service stand-ins around a test, as the start command does, with the app's settings pointing at them. */
class StandIns : ExternalResource() {

    private val hci = HciStandIn(File("stubs/hci/serverinfo.json"))
    private val shop = MobileServiceStandIn(File("stubs/mobileservice"))

    override fun before() {
        StartHarness.configure(hci.start().url, shop.start().url)
    }

    override fun after() {
        hci.stop()
        shop.stop()
    }
}
