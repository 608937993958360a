// Stand-in for the CSJ/Pangle ad SDK's AdSlot (shrunk to K1.b_2): the fields the app writes one by one.
package K1;

import O1.g_2;

public final class b_2 {
    public String a;   // code id
    public int b;      // image width
    public int c;      // image height
    public float d;    // express view width (dp)
    public float e;    // express view height (dp)
    public int f;      // ad count
    public boolean g;
    public boolean h;
    public String i;
    public String j;   // user id
    public int k;      // orientation
    public int l;
    public boolean m;
    public String n;
    public int o;
    public String p;
    public String q;
    public String r;
    public String s;
    public String t;
    public String u;
    public r_2 v;      // load type
    public g_2 w;      // mediation slot
    public int x;
    public String y;
}
