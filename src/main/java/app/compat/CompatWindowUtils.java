package app.compat;

/**
 * 扩展 {@link CompatBase} 的空接口。
 */
public interface CompatWindowUtils extends CompatBase {
}
