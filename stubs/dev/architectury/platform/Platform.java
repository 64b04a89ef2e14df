// Stand-in of the Architectury API's Platform.
package dev.architectury.platform;

import java.nio.file.Path;

public final class Platform {
    /**
     * This is a relative path; Architectury returns the loader's config folder.
     */
    public static Path getConfigFolder() {
        return Path.of("config");
    }
}
