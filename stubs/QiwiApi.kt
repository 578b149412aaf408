// Stand-in for the qiwi.io API, on localhost.
package io.qiwi

import com.sun.net.httpserver.HttpServer
import java.net.*

class QiwiApi {
    val links = mutableListOf<String>()
    val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
    val url = "http://localhost:${server.address.port}/"

    init {
        server.createContext("/api") { x ->
            val link = URLDecoder.decode(x.requestURI.rawQuery.substringAfter("url=").substringBefore("&"), "UTF-8")
            x.sendResponseHeaders(200, 0)
            if (link.isEmpty()) x.responseBody.write("{}".toByteArray())
            else {
                links += link
                x.responseBody.write("{\"short\": \"$url${links.size}\"}".toByteArray())
            }
            x.close()
        }
        server.start()
    }
}
