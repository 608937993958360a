// Stand-in for the CSJ ad SDK's native-ad template provider, which its template renderer asks for a template
package com.lorradex.provider;

import com.lorradex.render.RenderContext;

public abstract class TemplateProvider {
    public abstract String getTemplate(RenderContext context, int type, int index);
}
