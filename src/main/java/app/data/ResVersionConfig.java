/*
 * Holds a parsed resource-version manifest: the newest full version number, a full-package string
 * and a JSON object of patches. equals, hashCode and toString all work on these three fields as
 * values.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * 资源版本配置。
 * <p>从小米渠道资源配置文件中解析的版本信息。</p>
 *
 */
public final class ResVersionConfig {
    public final int newestVersion;
    public final String full;
    public final JSONObject patches;

    /**
     * 构建一个值。
     *
     * @param newestVersion 最新完整包版本号
     * @param full          完整包信息
     * @param patches       增量补丁映射表（JSON）
     */
    public ResVersionConfig(
            int newestVersion,
            String full,
            JSONObject patches) {
        this.newestVersion = newestVersion;
        this.full = full;
        this.patches = patches;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResVersionConfig)) {
            return false;
        }
        ResVersionConfig other = (ResVersionConfig) o;
        if (newestVersion != other.newestVersion) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal and otherwise delegates to equals.
        if (!Intrinsics.areEqual(full, other.full)) {
            return false;
        }
        return Intrinsics.areEqual(patches, other.patches);
    }

    @Override
    public final int hashCode() {
        // Folds the three fields with multiplier 31. For example, newestVersion 5 gives 155, then
        // (155 + full's hash) * 31, and finally patches' hash is added.
        int result = Integer.hashCode(newestVersion) * 31;
        result = (result + full.hashCode()) * 31;
        return patches.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "ResVersionConfig(newestVersion=" + newestVersion + ", full=" + full + ", patches=" + patches + ")";
    }
}
