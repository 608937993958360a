// Stand-in for a task the CSJ ad SDK posts on a network change; the stand-in does nothing
package tasks;

public final class PostedTask implements Runnable {
    public PostedTask(int what, Object owner) {
    }

    @Override
    public void run() {
    }
}
