/*
 * Holds a list of Animatable tasks with a running flag and timing fields. advance passes one
 * progress value to every task and finishTasks disposes every task. complete clears running and
 * offers the listener message to owner when owner is an EventFilter; begin and stop only set the
 * flag.
 */
package unnamed;

public abstract class TaskGroup
  implements Expirable
{
  protected int phase = 1;
  protected int speed = 1;
  protected int index = -1;
  /**
   * getTasks returns this list itself, so callers such as PlayScreen read the live contents.
   */
  private SortedList tasks = new SortedList();
  protected boolean running = false;
  private Message listener = null;
  public Object owner = null;

  public final void advance(float progress)
  {
    for (int i = 0; i < this.tasks.size(); i++) {
      Animatable task = (Animatable)this.tasks.get(i);
      task.update(progress);
    }
  }
  
  // the argument is ignored, fixed defaults are applied
  public final void setDefault(int phase)
  {
    setTiming(2, 5);
  }
  
  public final void setTiming(int speed, int index)
  {
    this.speed = speed;
    this.index = index;
  }
  
  public final void setListener(Message listener)
  {
    this.listener = listener;
  }
  
  public final void addTask(Animatable task)
  {
    // A null task is reported through Log.error and is then added as well.
    if (task == null) {
      Log.error(this, "null task adding");
    }
    this.tasks.add(task);
  }
  
  public final void finishTasks()
  {
    for (int i = 0; i < this.tasks.size(); i++) {
      Animatable task = (Animatable)this.tasks.get(i);
      task.dispose();
    }
  }
  
  public final void stop()
  {
    this.running = false;
  }
  
  public void complete()
  {
    this.running = false;
    // The message is offered only when both listener and owner are set.
    if ((this.listener != null) && (this.owner != null))
    {
      if ((this.owner instanceof EventFilter)) {
        if (((EventFilter)this.owner).accept(this.listener)) {}
      }
    }
  }
  
  public final SortedList getTasks()
  {
    return this.tasks;
  }
  
  public final void begin()
  {
    this.running = true;
  }
}
