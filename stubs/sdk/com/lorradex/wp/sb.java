// Stand-in for the CSJ ad SDK's dialog render listener (rendered, or failed with a code)
package com.lorradex.wp;

import com.lorradex.gw.v_2;

public interface sb {
    void yb(v_2 result);

    void yb(int code, String message);
}
