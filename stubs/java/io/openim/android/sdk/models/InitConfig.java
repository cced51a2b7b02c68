// Stand-in of the OpenIM client SDK (in-memory, no network): SDK start settings.
package io.openim.android.sdk.models;

public class InitConfig {
    public String apiAddr, wsAddr, dataDir, logFilePath;
    public int logLevel;
    public boolean isLogStandardOutput;

    public InitConfig(String apiAddr, String wsAddr, String dataDir) {
        this.apiAddr = apiAddr;
        this.wsAddr = wsAddr;
        this.dataDir = dataDir;
    }
}
