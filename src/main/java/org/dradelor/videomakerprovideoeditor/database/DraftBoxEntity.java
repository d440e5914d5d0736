/*
 * Holds one saved draft: up to three project snapshots, a path and two long values, time and
 * showtime. It is Serializable, so a draft can be written out and read back as a whole. The
 * setters and getters store and return references as given, with no null checks.
 */
package org.dradelor.videomakerprovideoeditor.database;

import java.io.Serializable;

public class DraftBoxEntity implements Serializable {

    /**
     * Fixed at 1; changing it makes drafts serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private final String TAG = "DraftBoxEntity";

    private MediaDatabase previewProjectDatabase = null;
    private ProjectDatabase addProjectDatabase = null;
    private SerializeEditData trimProjectDatabase = null;
    private String path;
    private long time;
    private long showtime;
    /**
     * Public and true by default, so callers read and set them directly.
     */
    public boolean isNewDirs = true;
    public boolean isNotMixFx = true;


    public ProjectDatabase getAddProjectDatabase() {
        return addProjectDatabase;
    }

    public String getPath() {
        return path;
    }

    public MediaDatabase getPreviewProjectDatabase() {
        return previewProjectDatabase;
    }

    public long getShowtime() {
        return showtime;
    }

    public long getTime() {
        return time;
    }

    public SerializeEditData getTrimProjectDatabase() {
        return trimProjectDatabase;
    }

    public void setAddProjectDatabase(
            ProjectDatabase addProjectDatabase) {
        this.addProjectDatabase = addProjectDatabase;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPreviewProjectDatabase(
            MediaDatabase previewProjectDatabase) {
        this.previewProjectDatabase = previewProjectDatabase;
    }

    public void setShowtime(long showtime) {
        this.showtime = showtime;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTrimProjectDatabase(SerializeEditData trimProjectDatabase) {
        this.trimProjectDatabase = trimProjectDatabase;
    }


    /**
     * Builds a multi-line description that leaves out null snapshots, a zero time and a null path;
     * showtime is never included.
     */
    @Override
    public String toString() {
        String str = "DraftBoxEntity Object Info:\n";
        if (previewProjectDatabase != null) {
            str += previewProjectDatabase.toString() + "\n";
        }
        if (addProjectDatabase != null) {
            str += addProjectDatabase.toString() + "\n";
        }
        if (trimProjectDatabase != null) {
            str += trimProjectDatabase.toString() + "\n";
        }
        // A time of 0 is omitted, so it prints the same as an unset time.
        if (time != 0) {
            str += String.valueOf(time) + "\n";
        }
        if (path != null) {
            str += String.valueOf(path) + "\n";
        }

        return str;

    }

}
