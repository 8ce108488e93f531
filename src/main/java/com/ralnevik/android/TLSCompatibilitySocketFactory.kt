/*
 * Wraps another SSLSocketFactory and sends every socket created by the five createSocket overloads
 * through patch before returning it. Cipher-suite queries go straight to the delegate. A client
 * using this factory gets sockets with all supported TLS versions switched on, not only the ones
 * the platform enables by default.
 */
package com.ralnevik.android

import java.io.IOException
import java.net.InetAddress
import java.net.Socket

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class TLSCompatibilitySocketFactory(val delegate: SSLSocketFactory) : SSLSocketFactory() {

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    /**
     * Layers TLS over the already connected socket s; autoClose decides whether closing the
     * returned socket also closes s.
     */
    @Throws(IOException::class)
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket
            = patch(delegate.createSocket(s, host, port, autoClose))

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int): Socket
            = patch(delegate.createSocket(host, port))

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket
            = patch(delegate.createSocket(host, port, localHost, localPort))

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int): Socket
            = patch(delegate.createSocket(host, port))

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress, port: Int,
                              localAddress: InetAddress, localPort: Int): Socket
            = patch(delegate.createSocket(address, port, localAddress, localPort))

    // Enables every TLS protocol version the socket supports, keeping the default cipher suites.
    private fun patch(s: Socket): Socket {
        // Only an SSLSocket exposes protocol lists, so any other socket is returned unchanged. The
        // prefix filter drops SSL entries: [SSLv3, TLSv1, TLSv1.1, TLSv1.2] becomes [TLSv1,
        // TLSv1.1, TLSv1.2].
        if (s is SSLSocket) {
            s.enabledProtocols = s.supportedProtocols
                    .filter { it.startsWith("TLS") }
                    .toTypedArray()
        }
        return s
    }
}
