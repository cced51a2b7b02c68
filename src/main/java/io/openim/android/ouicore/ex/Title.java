/*
 * key is set in the constructor; title is a public field filled in afterwards and is null until
 * then.
 */
package io.openim.android.ouicore.ex;

/** A list row: the shown {@code title} of the item with id {@code key}. */
public class Title {
    public String key;
    public String title;

    public Title(String key) {
        this.key = key;
    }
}
