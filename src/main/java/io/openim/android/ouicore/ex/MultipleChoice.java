/*
 * Identity rests on key alone. equals and hashCode ignore name, icon and isGroup, so a set keeps
 * one choice per key, and two null keys count as equal.
 */
package io.openim.android.ouicore.ex;

import java.util.Objects;

/** A picked user or group; two choices with the same key are equal. */
public class MultipleChoice {
    public String key;
    public String name;
    public String icon;
    public boolean isGroup;

    public MultipleChoice(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MultipleChoice && Objects.equals(key, ((MultipleChoice) o).key);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }
}
