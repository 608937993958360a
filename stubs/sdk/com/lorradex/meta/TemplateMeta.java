// Stand-in for the CSJ ad SDK's marker of a template provider and the codes it serves
package com.lorradex.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TemplateMeta {
    int[] codes();
}
