/*
 * Event whose source is a Widget and which may carry a StackActor target.
 */
package unnamed;

public final class TargetedEvent extends BaseGameEvent {
  private StackActor target;
  
  public TargetedEvent(Object s, int t) {
    super(s, t);
  }
  
  public TargetedEvent(Object s, StackActor t, int eventType) {
    // The event is created with type 1 whatever eventType holds.
    this(s, 1);
    
    this.target = t;
  }
  
  public final Widget getWidget() {
    return (Widget) this.getSource();
  }
  
  public final StackActor getTarget() {
    return target;
  }
}
