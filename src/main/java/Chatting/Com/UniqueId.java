/*
 * An identifier string made of the local host's IP address, a dash, and a java.rmi.server.UID,
 * which is unique on the host that made it. Equality and hashing both use that string, so two
 * instances built with the same text are equal.
 */
package Chatting.Com;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.server.UID;

public final class UniqueId implements Serializable {
    private static long serialVersionUID = -6163239155380515945L;
    
    private String value;
    
    /**
     * Looked up once when the class loads; "localhost" is used if the lookup fails.
     */
    private static String hostAddress;
    
    static {
        try {
        	hostAddress = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
        	hostAddress = "localhost";
        }
    }
    
    public UniqueId() {
        UID uid = new UID();
        StringBuffer tempStr = new StringBuffer();
        tempStr.append(hostAddress);
        tempStr.append("-");
        tempStr.append(uid.toString());
        value = tempStr.toString();
    }

    private UniqueId(String value) {
		this.value = value;
	}
    
    public final String toString() {
        return value;
    }
    
    public final boolean equals(Object obj) {
        if (obj instanceof UniqueId) {
			if (value.equals(((UniqueId)obj).value)) {
				return true;
			}
		}
		return false;
	}
    
    public final int hashCode() {
        return value.hashCode();
    }
}
