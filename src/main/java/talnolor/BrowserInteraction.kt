/*
 * A fragment that builds a WebView in code. The secondary constructor stores the page's addresses,
 * post body, title and zoom flag in the argument bundle. onCreateView reads them back to load or
 * post the page, and onResume sets the bar title and reports trackingName.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import java.net.URI

/**
 * The shop's in-app browser: shows the address it is given ([url], resolved against [baseUrl]), posting
 * [postData] when there is any.
 */
class BrowserInteraction() : BaseFragment() {

    /** The name under which the tracker records this page. */
    var trackingName: String? = null

    /**
     * Values go into the argument bundle rather than fields, so onCreateView and onResume read
     * them back from there.
     */
    constructor(baseUrl: String, url: String, postData: String?, title: String, zoomEnabled: Boolean) : this() {
        getArgumentsBundle().apply {
            putString(ARG_BASE_URL, baseUrl)
            putString(ARG_URL, url)
            putString(ARG_POST_DATA, postData)
            putString(ARG_TITLE, title)
            putBoolean(ARG_ZOOM_ENABLED, zoomEnabled)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = getArgumentsBundle()
        val webView = WebView(inflater.context)
        webView.settings.builtInZoomControls = args.getBoolean(ARG_ZOOM_ENABLED)
        // A relative url is resolved against the base: base ".../shop/" with url "pay" gives
        // ".../shop/pay", and an absolute url replaces the base. Missing values resolve as empty
        // strings.
        val url = URI(args.getString(ARG_BASE_URL).orEmpty()).resolve(args.getString(ARG_URL).orEmpty()).toString()
        val postData = args.getString(ARG_POST_DATA)
        // An empty post body counts as none, so the page is fetched with a plain load; otherwise
        // the body's UTF-8 bytes are posted.
        if (postData.isNullOrEmpty()) webView.loadUrl(url) else webView.postUrl(url, postData.toByteArray())
        return webView
    }

    override fun onResume() {
        super.onResume()
        getArgumentsBundle().getString(ARG_TITLE)?.let { toolbar().setTitle(it) }
        // Runs on every resume, so each return to the page is tracked; nothing is tracked while
        // trackingName is unset.
        trackingName?.let { Tracker.getInstance().trackScreen(activity, it) }
    }

    companion object {
        const val ARG_BASE_URL = "base_url"
        const val ARG_URL = "url"
        const val ARG_POST_DATA = "post_data"
        const val ARG_TITLE = "title"
        const val ARG_ZOOM_ENABLED = "zoom_enabled"
    }
}
