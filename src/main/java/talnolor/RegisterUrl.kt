package talnolor

object RegisterUrl {

    /** The registration page: [path] below [baseUrl]. */
    @JvmStatic
    fun build(baseUrl: String, path: String): String = baseUrl.trimEnd('/') + "/" + path.trimStart('/')
}
