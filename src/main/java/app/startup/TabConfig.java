/*
 * Value type that pairs a tab's title string resource id with a file name. Equality and hashing
 * cover both fields, so two configs are equal only when both the id and the name match.
 */
package app.startup;

public final class TabConfig {
    public final int titleResId;
    public final String filename;

    public TabConfig(int i, String str) {
        this.titleResId = i;
        this.filename = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TabConfig) {
                TabConfig tabConfig = (TabConfig) obj;
                if (this.titleResId == tabConfig.titleResId && this.filename.equals(tabConfig.filename)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: a titleResId of 2 and a filename of "a" give 97 + 2 * 31 = 159. A null filename
        // makes both this method and equals throw.
        return this.filename.hashCode() + (Integer.hashCode(this.titleResId) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TabConfig(titleResId=").append(this.titleResId).append(", filename=");
        sb.append(this.filename);
        sb.append(')');
        return sb.toString();
    }
}
