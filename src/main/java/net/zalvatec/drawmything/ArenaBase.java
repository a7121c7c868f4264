/*
 * Runnable base that schedules itself on the server scheduler as a sync task. Delays and periods
 * are converted to ticks through the given TimeUnit. Both methods return the scheduler's task id,
 * which is what cancelling the task requires.
 */
package net.zalvatec.drawmything;

public abstract class ArenaBase implements Runnable {

  public int runLater(TimeUnit unit, long delay) {
    return DrawMyThing.getInstance().server.getScheduler()
      .scheduleSyncDelayedTask(DrawMyThing.getInstance(),  this,  unit.toTicks(delay));
  }

  public int runTimer(TimeUnit delayUnit, long delay, TimeUnit periodUnit, long period) {
    return DrawMyThing.getInstance().server.getScheduler()
      .scheduleSyncRepeatingTask(DrawMyThing.getInstance(), this, delayUnit.toTicks(delay), periodUnit.toTicks(period));
  }
}
