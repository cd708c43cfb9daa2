package shared.lang.text.util;

/**
 * Stand-in for the small text utility the app imports: joins the parts of a path or URI as given,
 * so of("file://").append("/sdcard/a.apk") gives "file:///sdcard/a.apk".
 */
public class PathBuilder {
    private final StringBuilder text;

    private PathBuilder(String start) {
        text = new StringBuilder(start);
    }

    public static PathBuilder of(String start) {
        return new PathBuilder(start);
    }

    public PathBuilder append(String part) {
        text.append(part);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
