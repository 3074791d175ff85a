package Model;

/**
 * Holds one media or gallery file as strings: its id and its path on the server.
 */
public class Media_Bean {
    private String mediaID;
    /**
     * The path may hold backslashes; Media_Fragment turns them into slashes before use.
     */
    private String file_path;

    public void setMediaID(String mediaID) {
        this.mediaID = mediaID;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
}
