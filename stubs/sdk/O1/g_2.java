// Stand-in for the CSJ/Pangle ad SDK's MediationAdSlot (shrunk to O1.g_2): the fields the app writes one by one.
package O1;

import java.util.Map;

public final class g_2 {
    public String a;
    public boolean b;                // muted
    public Map<String, Object> c;    // extra objects
    public float d;
    public float e;
}
