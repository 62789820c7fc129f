package android.posapi;

/** Stand-in for the handheld's print queue (a device); the plugins only close it. */
public class PrintQueue {
    public void close() {
    }
}
