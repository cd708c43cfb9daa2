/*
 * Static pass-through helpers over java.nio.file and java.time. Each method forwards its arguments
 * to one library call and returns that call's result, with no shared state and no required call
 * order. The two no-op methods do nothing.
 */
package com.torridor;

import java.nio.file.FileSystemException;
import java.nio.file.FileSystemLoopException;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.temporal.TemporalAccessor;

public final class ApiModelOutline0 {
    public static void noOp() {
    }

    public static FileSystemException newFileSystemException(String str) {
        return new FileSystemException(str);
    }

    public static FileSystemLoopException newFileSystemLoopException(String str) {
        return new FileSystemLoopException(str);
    }

    /**
     * LocalDate.from throws DateTimeException when the accessor lacks the fields a date needs; the
     * other from helpers below fail the same way for their own fields.
     */
    public static LocalDate localDateFrom(TemporalAccessor temporalAccessor) {
        return LocalDate.from(temporalAccessor);
    }

    public static LocalDateTime localDateTimeFrom(TemporalAccessor temporalAccessor) {
        return LocalDateTime.from(temporalAccessor);
    }

    public static LocalTime localTimeFrom(TemporalAccessor temporalAccessor) {
        return LocalTime.from(temporalAccessor);
    }

    public static OffsetDateTime offsetDateTimeFrom(TemporalAccessor temporalAccessor) {
        return OffsetDateTime.from(temporalAccessor);
    }

    public static OffsetTime offsetTimeFrom(TemporalAccessor temporalAccessor) {
        return OffsetTime.from(temporalAccessor);
    }

    public static void pathNoOp() {
    }

    /**
     * Returns the path that gives path2 when resolved against path: for /a/b and /a/b/c/d that is
     * c/d.
     */
    public static Path relativize(Path path, Path path2) {
        return path.relativize(path2);
    }
}
