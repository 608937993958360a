/*
 * Holds the two flags parsed from the update-check response, whether the installed version may
 * still be used and whether an update exists, and compares them by value.
 */
package app.data;

/**
 * 应用程序版本检查结果。
 * <p>由版本检查接口返回，
 * 用于通知客户端当前版本是否可用及是否存在更新。</p>
 *
 */
public final class UpdateCheckResult {

    public final boolean isUsable;

    public final boolean hasUpdate;

    /**
     * 构建一个值。
     *
     * @param isUsable  当前版本是否可用
     * @param hasUpdate 是否存在更新
     */
    public UpdateCheckResult(boolean isUsable, boolean hasUpdate) {
        this.isUsable = isUsable;
        this.hasUpdate = hasUpdate;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UpdateCheckResult)) {
            return false;
        }
        UpdateCheckResult other = (UpdateCheckResult) o;
        if (isUsable != other.isUsable) {
            return false;
        }
        return hasUpdate == other.hasUpdate;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so (true, false) hashes to 1231
        // * 31 + 1237 = 39398.
        int result = Boolean.hashCode(isUsable) * 31;
        return Boolean.hashCode(hasUpdate) + result;
    }

    @Override
    public final String toString() {
        return "UpdateCheckResult(isUsable=" + isUsable + ", hasUpdate=" + hasUpdate + ")";
    }
}
