// Stand-in for the CSJ ad SDK's template render context
package com.lorradex.render;

public class RenderContext {
}
