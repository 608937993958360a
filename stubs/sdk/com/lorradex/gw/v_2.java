// Stand-in for the CSJ ad SDK's dialog render result
package com.lorradex.gw;

public class v_2 {
}
