package pt.evvorio.hotpotato.libs.bootstrap.utils;

import com.google.common.net.HostAndPort;
import com.google.common.net.InetAddresses;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Utilities working with addresses.
 */
public class AddressUtils {

    /**
     * Gets the address as string with only the IP address.
     *
     * @param address the address
     * @return the simple address
     */
    public static String getSimpleAddress(final InetSocketAddress address) {
        // Throws NullPointerException for an unresolved socket address, since getAddress() then
        // returns null.
        return getSimpleAddress(address.getAddress());
    }

    /**
     * Gets the address as string with only the address bytes.
     *
     * @param address the address
     * @return the simple address
     */
    public static String getSimpleAddress(final InetAddress address) {
        // Textual IP only, with no host name and no port.
        return address.getHostAddress();
    }

    /**
     * Gets simple address from the host text.
     *
     * @param hostAndPort the host and port string
     * @return the simple address
     */
    public static String getSimpleAddress(final HostAndPort hostAndPort) {
        // Returns the host part as written, so it may be a host name rather than an IP literal.
        return hostAndPort.getHostText();
    }

    /**
     * Gets address object from a string.
     *
     * @param simpleAddress the address string
     * @return the address object
     */
    public static InetAddress getAddress(final String simpleAddress) {
        // Accepts only IP literals and never does a DNS lookup; any other text throws
        // IllegalArgumentException.
        return InetAddresses.forString(simpleAddress);
    }

}
