/*
 * Base for tasks tied to one target widget: dispose sets the done flag that isDone reports, while
 * isRemovable returns the active flag, which starts true.
 */
package unnamed;

public abstract class FlaggedTask
  implements Expirable, Animatable
{
  protected Widget target = null;
  private boolean done = false;

  private boolean active = true;

  public FlaggedTask(Widget target)
  {
    this.target = target;
  }

  @Override
  public final boolean isDone()
  {
    return this.done;
  }

  @Override
  public final boolean isRemovable()
  {
    return this.active;
  }

  @Override
  public void dispose()
  {
    this.done = true;
  }
}
