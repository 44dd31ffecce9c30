/*
 * Plain mutable holder: the reader sets each column through a setter, and callers read back only
 * path and size through the two getters. toString prints all seven fields, so one call logs a
 * whole row.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

/**
 * One gallery image as PhotoRepository reads it from MediaStore: id, file path, display name,
 * mime type, size in bytes and date taken.
 */
public class ChildPhoto {
    private long id;
    private String path;
    private String name;
    private String mimetype;
    private long size;
    private long date;
    /**
     * Selection flag kept beside the MediaStore columns. It starts false and changes only through
     * setCheck.
     */
    private boolean check;

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String toString() {
        // Strings are quoted and numbers printed raw, so a null path shows as 'null' inside
        // quotes.
        return "ChildPhoto{id=" + id + ", path='" + path + "', name='" + name + "', mimetype='" + mimetype
                + "', size=" + size + ", date=" + date + ", check=" + check + "}";
    }
}
