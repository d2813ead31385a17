package de.evravio.ara.common.api;

/**
 * A shortcut offer: its type names the class of the nested JSON payload. executionTS (epoch
 * seconds) is set once the user completed it.
 */
public class SyncRequestSessionShortcut {
    public String shortcutType;
    public String json;
    public Long executionTS;
}
