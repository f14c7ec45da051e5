package talnolor

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import de.rendavia.mticket.TickeosActivity
import de.talnolor.tariff.ExternalLink

/** The link to [content], shown under [title]. */
fun createExternalLink(content: ExtCont, title: String?): ExternalLink = ExternalLink(content.url, title)

/** The screen navigator of the shop activity that [fragment] is shown in; null in any other activity. */
fun navigationFor(fragment: Fragment): ScreenNavigator? = (fragment.requireActivity() as? TickeosActivity)?.getScreenNavigator()

/**
 * Opens [link]: in the in-app browser through [navigation] (posting [postData] when there is any),
 * else in the app that shows such addresses. A link without an address opens nothing.
 */
fun openExternalLink(activity: FragmentActivity, link: ExternalLink, navigation: ScreenNavigator?, postData: String?) {
    val url = link.url ?: return
    if (navigation != null) {
        navigation.showFragment(null, BrowserInteraction(url, url, postData, link.title.orEmpty(), true), "external_link")
    } else {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
