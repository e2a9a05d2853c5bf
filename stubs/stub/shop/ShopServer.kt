// Stand-in for the shop's back end and the other HTTPS hosts the app calls (shop API, CDN config,
// Naver and PAYCO APIs): one local server that answers from shop-data.json by URL and query.
package stub.shop

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * The app's hosts are pointed here by the JVM's proxy setting (https.proxyHost/https.proxyPort):
 * the server takes the CONNECT tunnel and answers with a certificate for the host, signed by a
 * local authority that the JVM's trust store setting names. The app's code is not changed.
 */
object ShopServer {

    private val dataFile = ShopServer::class.java.getResource("shop-data.json")!!

    private val server = MockWebServer()
    private var data = JSONObject()
    private var started = false

    /** Every request served, newest last. */
    val requests = mutableListOf<RecordedRequest>()

    @Synchronized
    fun start(): ShopServer {
        if (started) return this
        reset()
        val authority = HeldCertificate.Builder().certificateAuthority(0).commonName("local stand-in").build()
        val hosts = data.keys().asSequence().map { java.net.URI(it).host }.toSet()
        val certificate = HeldCertificate.Builder().signedBy(authority)
            .apply { hosts.forEach { addSubjectAlternativeName(it) } }.build()
        server.useHttps(
            HandshakeCertificates.Builder().heldCertificate(certificate, authority.certificate).build()
                .sslSocketFactory(), true
        )
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
            // Every connection comes through the tunnel: one CONNECT, then TLS.
            override fun peek() = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
        }
        server.start()

        val trustStore = File.createTempFile("shop-trust", ".p12").apply { deleteOnExit() }
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("local", authority.certificate)
            trustStore.outputStream().use { store(it, "changeit".toCharArray()) }
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        // Connections made through the JVM's defaults (HttpURLConnection) take the new trust store too
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }.trustManagers
        SSLContext.getInstance("TLS").apply { init(null, trust, null) }.let {
            SSLContext.setDefault(it)
            HttpsURLConnection.setDefaultSSLSocketFactory(it.socketFactory)
        }
        for (scheme in listOf("https", "http")) {
            System.setProperty("$scheme.proxyHost", server.hostName)
            System.setProperty("$scheme.proxyPort", server.port.toString())
        }
        started = true
        return this
    }

    /** Back to the data file's answers. */
    @Synchronized
    fun reset() {
        data = JSONObject(dataFile.readText())
        requests.clear()
    }

    /** Replaces the answers for one URL (no query), e.g. in a test. */
    @Synchronized
    fun put(url: String, answer: Any) {
        data.put(url, answer)
    }

    @Synchronized
    private fun answer(request: RecordedRequest): MockResponse {
        // A tunnel's CONNECT is answered by turning the connection into TLS for the named host.
        if (request.method == "CONNECT") return MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
        requests += request
        val url = request.requestUrl!!
        val host = (request.getHeader(":authority") ?: request.getHeader("Host"))?.substringBefore(':') ?: url.host
        val key = "https://$host${url.encodedPath}"
        val entry = data.opt(key) ?: return MockResponse().setResponseCode(404).setBody("no answer for $key")
        val candidates = if (entry is JSONArray) (0 until entry.length()).map { entry.getJSONObject(it) }
                         else listOf(entry as JSONObject)
        val match = candidates.firstOrNull { c ->
            val query = c.optJSONObject("query") ?: JSONObject()
            query.keys().asSequence().all { url.queryParameter(it) == query.getString(it) }
        } ?: return MockResponse().setResponseCode(404)

        val response = MockResponse().setResponseCode(match.optInt("status", 200))
        when {
            match.has("file") -> response.setBody(Buffer().write(
                ShopServer::class.java.getResource(match.getString("file"))!!.readBytes()))
            match.has("text") -> response.setBody(match.getString("text"))
            else -> response.setHeader("Content-Type", "application/json")
                .setBody(match.opt("body")?.toString() ?: "")
        }
        return response
    }
}
