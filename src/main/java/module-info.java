/**
 * Each module listed here must be present at run time, or startup fails.
 */
module Chess2022 {
    requires java.desktop;
    requires java.management;
    requires java.net.http;
    requires jdk.crypto.ec;

    // Resource anchors: opened so that getResourceAsStream finds their resources.
    opens common;
    opens skins;
}
