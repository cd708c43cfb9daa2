// Stand-in for a small file utility library the app imports; not served by any registry.
package lib.support.util.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtils2 {

    /**
     * Writes text to file as UTF-8, creating its folder. Returns false when it cannot be written.
     */
    public static boolean writeText(File file, String text) {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
