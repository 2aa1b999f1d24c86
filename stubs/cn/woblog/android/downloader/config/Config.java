// Stand-in for the cn.woblog downloader's Config: database file, number of downloads at once, timeouts.
package cn.woblog.android.downloader.config;

public class Config {
    private String databaseName = "download_info.db";
    private int downloadThread = 2;
    private int eachDownloadThread = 1;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;

    /** A bare name lives in the app's databases folder; an absolute path is used as it is. */
    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    /** How many downloads run at once; the others wait. */
    public void setDownloadThread(int downloadThread) {
        this.downloadThread = downloadThread;
    }

    public int getDownloadThread() {
        return downloadThread;
    }

    /** Kept for the callers; each download here runs on one connection. */
    public void setEachDownloadThread(int eachDownloadThread) {
        this.eachDownloadThread = eachDownloadThread;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
