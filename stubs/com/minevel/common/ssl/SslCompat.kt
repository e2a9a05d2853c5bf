// Stand-in for the AIQUA SDK's TLS helper: a socket factory of a TLS 1.2 context, the fallback for old devices.
package com.minevel.common.ssl

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

object SslCompat {
    @JvmStatic
    fun fallbackSocketFactory(): SSLSocketFactory =
        SSLContext.getInstance("TLSv1.2").apply { init(null, null, null) }.socketFactory
}
