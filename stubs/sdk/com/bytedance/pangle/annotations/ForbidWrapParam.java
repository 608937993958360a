// Stand-in for the Pangle plugin runtime's parameter marker
package com.bytedance.pangle.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
public @interface ForbidWrapParam {
}
