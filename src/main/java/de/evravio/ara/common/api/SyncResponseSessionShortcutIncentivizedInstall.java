package de.evravio.ara.common.api;

/**
 * Payload of a shortcut offer that ends the session early once the app is installed and opened.
 */
public class SyncResponseSessionShortcutIncentivizedInstall {
    public String packageName;
    public String title;
    public String iconPath120;
    public String gpCategory;
    public String trackingLink;
}
