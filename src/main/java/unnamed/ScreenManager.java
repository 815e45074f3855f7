/*
 * Keeps one lazily created shared instance holding the screen size, a stack of GameScene screens
 * and a dirty rectangle. pushScreen() initializes a scene on top and moves focus to it. tick()
 * pops scenes that are root or owned by a root scene, restores the new top, then ticks from the
 * top down until a suspended scene. tick2() turns absolute times into capped steps for tick(), and
 * render() draws from bottom to top.
 */
package unnamed;

public final class ScreenManager implements Updatable, Drawer, EventFilter {
  public static int scaledWidth(float scale) {
    // Example: width 800 and scale 0.5 give 400; the cast truncates any fraction.
    return (int) (getInstance().width * scale);
  }
  
  private static ScreenManager instance = null;
  
  private int width;
  private int height;
  
  private SortedList screens = new SortedList();
  /**
   * Union of invalidated areas; starts empty.
   */
  private IntRect dirtyRegion = new IntRect();
  private boolean finished = false;
  
  /**
   * Only an Invalidator takes effect here; any other object leaves dirtyRegion in use.
   */
  private Object invalidateTarget = null;
  
  public final int getScreenCount() {
    return screens.size();
  }
  
  /**
   * Created on first use, so setSize() works as the first call.
   */
  public static ScreenManager getInstance() {
    if (instance == null) {
      instance = new ScreenManager();
    }
    
    return instance;
  }
  
  public static void setSize(int width, int height) {
    ScreenManager.getInstance().width = width;
    ScreenManager.getInstance().height = height;
  }
  
  public static int scaledHeight(float scale) {
    return (int) (getInstance().height * scale);
  }
  
  public static void reset() {
    instance = null;
  }
  
  public static int getWidth() {
    return ScreenManager.getInstance().width;
  }
  
  public static int getHeight() {
    return ScreenManager.getInstance().height;
  }
  
  private GameScene getTopScreen() {
    return (GameScene) this.screens.peek();
  }
  
  @Override
  public final void invalidate(int x, int y, int width, int height) {
    // An empty region is replaced outright; a non-empty one grows to take in the new area's
    // top-left and bottom-right corners.
    if (invalidateTarget instanceof Invalidator) {
      // Redirects all invalidate calls to the target.
      ((Invalidator) invalidateTarget).invalidate(x, y, width, height);
    } else if (!dirtyRegion.isEmpty()) {
      dirtyRegion.expandTo(x, y);
      dirtyRegion.expandTo(x + width, y + height);
    } else {
      dirtyRegion.set(x, y, width, height);
    }
  }
  
  @Override
  public final void tick(long elapsed) {
    // Walks from the top; restoreScreens() runs on every screen before each removal.
    for (int i = screens.size() - 1; i >= 0; i--) {
      GameScene scene = (GameScene) screens.get(i);
      
      if (scene.isRoot() || (scene.owner instanceof GameScene && ((GameScene) scene.owner).isRoot())) {
        restoreScreens();
        
        screens.remove(i);
        
        System.gc();
        
        // An empty stack finishes the manager and drops the redirect target.
        if (screens.size() == 0) {
          finished = true;
          invalidateTarget = null;
          break;
        }
        
        // The new top is restored and gets a FocusEvent of type 1.
        getTopScreen().restore();
        getTopScreen().accept(new FocusEvent(this, 1));
      }
    }
    
    // Ticks from the top down; a suspended screen stops the screens below it from ticking.
    for (int i = screens.size() - 1; i >= 0; i--) {
      GameScene scene = ((GameScene) screens.get(i));
      scene.tick(elapsed);
      
      if (scene.isSuspended()) {
        break;
      }
    }
  }
  
  public final void push(GameScene scene) {
    pushScreen(scene, false, true);
  }
  
  /**
   * The scene joins the stack before init() and initialize(). Non-root scenes are restored, the
   * covered screen gets focus type 0 and the new one type 1, and start() runs only after the
   * loader stops. lastTime is cleared so loading time is not counted as one step.
   */
  public final void pushScreen(GameScene scene, boolean suspend, boolean useLoader) {
    if (useLoader && PlatformHolder.hasInstance()) {
      PlatformHolder.getInstance().startLoader();
    }
    
    System.gc();
    
    GameScene covered = getTopScreen();
    
    // A scene without an owner is owned by the manager.
    if (scene.owner == null) {
      scene.owner = ScreenManager.instance;
    }
    
    scene.setSuspended(suspend);
    
    screens.add(scene);
    
    scene.init(new ResourcePath());
    scene.initialize();
    
    System.gc();
    
    if (!scene.isRoot()) {
      scene.restore();
      
      if (covered != null) {
        covered.accept(new FocusEvent(this, 0));
      }
      
      scene.accept(new FocusEvent(this, 1));
    }
    
    if (useLoader && PlatformHolder.hasInstance()) {
      PlatformHolder.getInstance().stopLoader();
    }
    
    if (!scene.isRoot()) {
      scene.start();
    }
    
    lastTime = -1;
  }
  
  public final void render(Graphics g) {
    for (int i = 0; i < screens.size(); i++) {
      GameScene scene = (GameScene) screens.get(i);
      
      // Screens with input disabled are not drawn.
      if (scene.isInputEnabled()) {
        scene.draw(g);
      }
    }
  }
  
  public final void setInvalidateTarget(Object target) {
    this.invalidateTarget = target;
  }
  
  @Override
  public final boolean accept(Message message) {
    // A DirtyEvent goes to the topmost screen that is not done and did not send it; only that one
    // screen receives it.
    if (message instanceof DirtyEvent) {
      for (int i = screens.size() - 1; i >= 0; i--) {
        GameScene scene = (GameScene) screens.get(i);
        
        if (!scene.isDone() && message.getSource() != scene) {
          scene.accept(message);
          return true;
        }
      }
    }
    
    return false;
  }
  
  private long lastTime = -1;
  
  public final void tick2(long newTime) {
    // The first call, or the first after resetTime() or pushScreen(), only records the time.
    // Example: 1000 then 1250 ticks 100; an equal or earlier time ticks nothing but still updates
    // lastTime.
    if (lastTime < 0) {
      lastTime = newTime;
    } else {
      long deltaTime = newTime - lastTime;
      
      // A single step is capped at 100.
      if (deltaTime > 0) {
        tick(Math.min(deltaTime, 100));
      }
      
      lastTime = newTime;
    }
  }
  
  public final boolean isFinished() {
    return finished;
  }
  
  public final void restart() {
    clearScreens();
    finished = false;
  }
  
  public final void finish() {
    clearScreens();
    finished = true;
  }
  
  public final void clearScreens() {
    // Every screen is restored, then reset, before the stack empties.
    this.restoreScreens();
    
    for (int i = 0; i < screens.size(); i++) {
      ((GameScene) screens.get(i)).reset();
    }
    
    screens.clear();
    
    System.gc();
  }
  
  public final void restoreScreens() {
    for (int i = 0; i < screens.size(); i++) {
      ((GameScene) screens.get(i)).restore();
    }
  }
  
  public final void resetTime() {
    lastTime = -1;
  }
}
